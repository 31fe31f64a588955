/*
 * Hosts one or two FragmentCards pages in a ViewPager, switched by swiping or by two tab buttons,
 * plus a help button. onCreateView binds the views with ButterKnife, install builds the page list
 * from the CARD_PACKAGE_NUMBER argument, and initViewPager attaches it, so install must run first.
 * Page 0 always shows view counts ("RECORD_PLAYER"). Page 1, with scores ("RECORD_TEST"), exists
 * only when the number contains "WE" and not "ME"; otherwise the score button is hidden. isViews
 * records which page is shown and picks the help dialog's content.
 */
package com.dravedex.padkaka.screen.record;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dravedex.padkaka.R;
import com.dravedex.padkaka.base.BaseAppFragment;
import com.dravedex.padkaka.tool.Dp2Pixel;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class StatisticsPager extends BaseAppFragment {
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.ivHelp)
    ImageView ivHelp;

    private FragmentPagerItems fragmentPagerItems;

    Unbinder unbinder;
    @BindView(R.id.viewsHistory)
    Button viewsHistory;
    @BindView(R.id.scoreRecord)
    Button scoreRecord;
    /**
     * Starts true to match page 0, and showHistory and showScore keep it in step with the page.
     */
    private boolean isViews = true;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_statisitics_pager, container, false);

        // Binding must come before install and initViewPager, which both touch the bound buttons
        // and the pager.
        unbinder = ButterKnife.bind(this, view);

        setMainBg(R.drawable.bg_blue);

        install();

        initViewPager();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the bind in onCreateView, so each created view is unbound once.
        unbinder.unbind();
    }

    private void initViewPager() {

        // The child fragment manager ties the page fragments to this fragment rather than to the
        // activity.
        FragmentPagerItemAdapter pagerAdapter = new FragmentPagerItemAdapter( getChildFragmentManager(), fragmentPagerItems);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {


                // Keeps the tab buttons in step with swipes. No other positions occur, since at
                // most two pages are added.
                switch (i){
                    case 0:
                        showHistory();
                        break;
                    case 1:
                        showScore();
                        break;
                }


            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Goes through onViewClicked to showHistory, so the buttons get their first-page styles at
        // start.
        viewsHistory.performClick();

    }

    private void install() {

        fragmentPagerItems = new FragmentPagerItems(getActivity());

        // The default "" matches neither "ME" nor "WE", which gives a single page and a hidden
        // score button, as for "ME".
        String CARD_PACKAGE_NUMBER = getArguments().getString("CARD_PACKAGE_NUMBER", "");

        Bundle bundle = new Bundle();
        bundle.putString("CARD_PACKAGE_NUMBER", CARD_PACKAGE_NUMBER);
        bundle.putString("MODE_STRING" , "RECORD_PLAYER");
        fragmentPagerItems.add(FragmentPagerItem.of("", FragmentCards.class, bundle));


        // "ME" is checked first, so a number containing both gets one page and a hidden score
        // button. So does a number containing neither.
        if (CARD_PACKAGE_NUMBER.contains("ME") || !CARD_PACKAGE_NUMBER.contains("WE")) {
            // The margins are written into the viewsHistory button's own LayoutParams object,
            // which is then also handed to scoreRecord.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewsHistory.getLayoutParams();
            int px15 = (int) Dp2Pixel.convertDpToPixel(15,getActivity());
            int px10 = (int) Dp2Pixel.convertDpToPixel(10,getActivity());
            layoutParams.setMargins(px15, px10, px15, 0);


            scoreRecord.setVisibility(View.GONE);
            scoreRecord.setLayoutParams(layoutParams);

        } else if (CARD_PACKAGE_NUMBER.contains("WE")) {

            // This page uses the same box number as page 0 with a different mode, so it shows
            // scores for the same cards.
            Bundle bundle2 = new Bundle();
            bundle2.putString("CARD_PACKAGE_NUMBER", CARD_PACKAGE_NUMBER);
            bundle2.putString("MODE_STRING" , "RECORD_TEST");
            fragmentPagerItems.add(FragmentPagerItem.of("", FragmentCards.class, bundle2));

        }

    }

    @OnClick({R.id.ivHelp, R.id.scoreRecord, R.id.viewsHistory})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.viewsHistory:
                showHistory();
                break;
            case R.id.ivHelp:
                help();
                break;
            case R.id.scoreRecord:
                showScore();
                break;
        }
    }

    private void showHistory() {

        isViews = true;
        // The two switch buttons swap drawables and text colours. The selected one gets the plain
        // drawable and a colour state list, and the other gets the pressed drawable and a fixed
        // colour.
        viewPager.setCurrentItem(0);
        viewsHistory.setBackgroundResource(R.drawable.bt_pager_switch_left);
        viewsHistory.setTextColor(getResources().getColorStateList(R.color.bt_viewpager_textcolor));
        scoreRecord.setBackgroundResource(R.drawable.bt_pager_switch_right_press);
        scoreRecord.setTextColor(getResources().getColor(R.color.bt_pager_text_color_press));

    }

    private void showScore() {
        isViews = false;
        // Reached only when page 1 exists, since otherwise scoreRecord is hidden and there is no
        // second page to swipe to.
        viewPager.setCurrentItem(1);
        viewsHistory.setBackgroundResource(R.drawable.bt_pager_switch_left_press);
        scoreRecord.setBackgroundResource(R.drawable.bt_pager_switch_right);
        viewsHistory.setTextColor(getResources().getColor(R.color.bt_pager_text_color_press));
        scoreRecord.setTextColor(getResources().getColorStateList(R.color.bt_viewpager_textcolor));

    }

    private void help() {

        AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .setNegativeButton(R.string.bt_ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();

        alertDialog.setTitle(R.string.reminder);

        // On the counts page, numbers containing "ME" get a different description. On the score
        // page the dialog shows the test_result layout instead of text.
        if (isViews) {
            if (getArguments().getString("CARD_PACKAGE_NUMBER", "").contains("ME")) {
                alertDialog.setMessage(getString(R.string.help_views_description_song));
            } else
                alertDialog.setMessage(getString(R.string.help_views_description));
        } else {
            View v = getActivity().getLayoutInflater().inflate(R.layout.test_result, null);
            alertDialog.setView(v);
        }

        alertDialog.show();
    }

    @Override
    protected void setScreenName() {

    }
}
