/*
 * Lists language names from R.array.title_lang. On a tap it stores the chosen country and language
 * code in EasyDB, then restarts the app through its launch intent. The tapped position indexes
 * three parallel string arrays: title_lang for the labels, and country and lang for the stored
 * values. So country and lang must be in the same order as the labels and have at least as many
 * entries. LangAdapter draws each label using a reused view holder.
 */
package com.dravedex.padkaka.screen.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dravedex.database.EasyDB;
import com.dravedex.padkaka.R;

public class DialogLanguage extends DialogFragment {
    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public DialogLanguage() {
    }

    public static DialogLanguage newInstance() {
        DialogLanguage fragment = new DialogLanguage();
        fragment.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialogfragment_lang_setting,
                container);
        ListView lv = (ListView) view.findViewById(R.id.lv);
        String[] resource = getResources().getStringArray(R.array.title_lang);
        LangAdapter laAdapter = new LangAdapter(resource);
        lv.setAdapter(laAdapter);
        lv.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position 0 of the list maps to entry 0 of lang and of country, and so on down
                // the list.
                String[] resource = getResources().getStringArray(
                        R.array.lang);

                // COUNTRY is written before setLang, which finishes the activity.
                EasyDB.putString("COUNTRY", getResources().getStringArray(
                        R.array.country)[position]);
                setLang(resource[position]);
            }
        });

        return view;

    }

    /**
     * Saves the code under LANG and then relaunches the app's launch activity with CLEAR_TOP and
     * NEW_TASK set; the current activity is finished before the start call.
     */
    protected void setLang(String l) {
        EasyDB.putString("LANG", l);
        Intent i = getContext().getPackageManager()
                .getLaunchIntentForPackage(getContext().getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().finish();
        startActivity(i);

    }

    public class LangAdapter extends BaseAdapter {
        private String[] resource;
        /**
         * One holder field shared by all rows; each getView call points it at the row being bound.
         */
        private Holder holder = null;

        public LangAdapter(String[] resource) {
            this.resource = resource;
        }

        @Override
        public int getCount() {
            return resource.length;
        }

        @Override
        public Object getItem(int position) {
            return resource[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // A new row is inflated only when no recycled view is given; a recycled row brings its
            // holder in the view tag.
            if (convertView == null) {
                view = View.inflate(getActivity(),
                        R.layout.simple_list_item, null);
                holder = new Holder();
                holder.tv_name = (TextView) view.findViewById(R.id.text1);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (Holder) view.getTag();
            }
            holder.tv_name.setText(resource[position]);
            return view;
        }

    }

    /**
     * Caches the row's text view so that recycled rows skip findViewById.
     */
    private static class Holder {
        public TextView tv_name;
        public View view;
    }

}
