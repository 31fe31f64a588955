/*
 * Downloads card packages as a chain of files, one at a time, driven by broadcasts. A URL list,
 * with the zip before the CSV for each package, is sent through DownLoadActiveCard as a
 * DOWNLOAD_ACTIVE broadcast. The registered DownLoadReceiver then starts the first
 * DownloadFileFromURL task. Each completed task calls onTaskCompleted, which saves the package
 * version, hands the file to an unzip or database-loading task and starts the next URL. The list
 * position, URL list, box numbers and pending versions are fields shared across these calls, so
 * only one batch is tracked at a time.
 */
package com.dravedex.padkaka.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.dravedex.database.EasyDB;
import com.dravedex.padkaka.callback.Callback;
import com.dravedex.padkaka.callback.iOnTaskCompleted;
import com.dravedex.padkaka.http.api.ApiTool;
import com.dravedex.padkaka.http.entities.Card;
import com.dravedex.padkaka.http.entities.ItemFreeCardPackage;
import com.dravedex.padkaka.http.entities.ItemUserDetail;
import com.dravedex.padkaka.tool.CommonTool;
import com.dravedex.padkaka.tool.asyncTool.DownloadFileFromURL;
import com.dravedex.padkaka.tool.asyncTool.LoadDbAsyncTask;
import com.dravedex.padkaka.tool.asyncTool.UnZipAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseDownActivity extends BaseActivity implements iOnTaskCompleted {

    /**
     * Starts a new batch by resetting the position to the first URL and replacing the stored list
     * and type, so a broadcast arriving mid-batch switches tracking to the new list. For type
     * "MP4", nothing starts unless isWifiDownload is true, and the first box number goes in as a
     * third task argument.
     */
    public class DownLoadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            download_progress = 0;
            download_urls = intent.getStringArrayListExtra(BaseConfig.DOWNLOAD_ARRAYLIST);
            String fileName = CommonTool.getFileNameFromUrl(download_urls.get(0));
            type = intent.getStringExtra(BaseConfig.DOWNLOAD_TYPE);
            if (type.equals("MP4")) {
                if (isWifiDownload()) {
                    download_card_box_numbers = intent.getStringArrayListExtra(BaseConfig.DOWNLOAD_CARD_BOX_NUMBER_ARRAYLIST);
                    new DownloadFileFromURL(BaseDownActivity.this, onTaskCompleted, DownloadFileFromURL.getType(fileName)).execute(download_urls.get(0), fileName, download_card_box_numbers.get(0));
                }
            } else {
                new DownloadFileFromURL(BaseDownActivity.this, onTaskCompleted, DownloadFileFromURL.getType(fileName)).execute(download_urls.get(0), fileName);
            }

        }
    }

    private String type = "BaseConfig";
    private iOnTaskCompleted onTaskCompleted;
    private DownLoadReceiver downLoadReceiver;

    /**
     * Index into download_urls of the file currently downloading. In MP4 batches it also indexes
     * download_card_box_numbers, so both lists need the same length.
     */
    private int download_progress = 0;
    private ArrayList<String> download_urls = new ArrayList<>();
    private ArrayList<String> download_card_box_numbers = new ArrayList<>();
    /**
     * Versions keyed by package code, waiting to be saved once that package's database file has
     * arrived.
     */
    private HashMap<String, Integer> download_versions = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        onTaskCompleted = this;
        downLoadReceiver = new DownLoadReceiver();
        // From Android 13, a receiver registered at runtime must declare whether it is exported.
        // Below that, this receiver only accepts broadcasts from senders holding the app's
        // DOWNLOAD permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(downLoadReceiver, new IntentFilter(BaseConfig.DOWNLOAD_ACTIVE), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(downLoadReceiver, new IntentFilter(BaseConfig.DOWNLOAD_ACTIVE), getPackageName() + ".permission.DOWNLOAD", null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downLoadReceiver);
    }

    /**
     * Returns true when the SETTING_WIFI preference is set or the device is on Wi-Fi; it is false
     * only when the preference is off and Wi-Fi is not connected.
     */
    protected boolean isWifiDownload() {
        boolean isWifiDownload = false;
        if (EasyDB.getBoolean(BaseConfig.SETTING_WIFI)) {
            isWifiDownload = true;
        } else if (ApiTool.isWifiConnected(this)) {
            isWifiDownload = true;
        }
        return isWifiDownload;
    }

    @Override
    public void onTaskCompleted(String dir) {
        // A package's version is stored once its card list has arrived after its zip, so a failed or unfinished
        // download is retried.
        String pk_nb = new File(dir).getName().split("\\.")[0];
        // The package code is the file name up to its first dot, so .../AB12.zip and .../AB12.db
        // both map to AB12.
        if (!new File(dir).exists()) {
            download_versions.remove(pk_nb);
        } else if (dir.endsWith("db") && download_versions.containsKey(pk_nb)) {
            EasyDB.putInt(pk_nb, download_versions.remove(pk_nb));
        }
        if (dir.endsWith("db")) {
            new LoadDbAsyncTask(BaseDownActivity.this).execute(dir);
        } else if (dir.endsWith("zip")) {
            new UnZipAsyncTask(BaseDownActivity.this).execute(dir);
        } else if (dir.endsWith("mp4")) {
            Intent intent = new Intent();
            intent.setAction(BaseConfig.SINGLETASK);
            sendBroadcast(intent);
        }

        // Advances one file per completion; e.g. with four URLs, tasks run for indexes 0, 1, 2 and
        // 3, and the fourth completion sends DOWNLOAD_DONE instead of starting another task.
        if (download_progress < download_urls.size() - 1) {
            download_progress++;
            String fileName = CommonTool.getFileNameFromUrl(download_urls.get(download_progress));
            if (type.equals("MP4")) {
                new DownloadFileFromURL(BaseDownActivity.this, BaseDownActivity.this, DownloadFileFromURL.getType(fileName))
                        .execute(download_urls.get(download_progress), fileName, download_card_box_numbers.get(download_progress));
            } else {
                new DownloadFileFromURL(BaseDownActivity.this, BaseDownActivity.this, DownloadFileFromURL.getType(fileName))
                        .execute(download_urls.get(download_progress), fileName);
            }
        } else {
            Intent intent = new Intent();
            intent.setAction(BaseConfig.DOWNLOAD_DONE);
            sendBroadcast(intent);

            // The free-package check runs after every finished batch, including batches it queued
            // itself. It only queues again when no cards exist or the server version is newer.
            if (EasyDB.isLogin()) {
                getFreeCardPackage();
            }
        }
    }

    /**
     * Sends the URLs to this activity's own receiver rather than downloading directly; an empty
     * list sends nothing. The type sent is not "MP4", so no box numbers are expected.
     */
    protected void DownLoadActiveCard(ArrayList<String> ZipUrl) {
        final Intent intent = new Intent();
        if (ZipUrl.size() > 0) {
            intent.putExtra(BaseConfig.DOWNLOAD_ARRAYLIST, ZipUrl);
            intent.putExtra(BaseConfig.DOWNLOAD_TYPE, "XDDDD");
            intent.setAction(BaseConfig.DOWNLOAD_ACTIVE);
            sendBroadcast(intent);
        }
    }

    @Override
    public void UpdateCard() {
        LoadCardPackage();
    }

    /**
     * When the local count of formal packages differs from the server's, every package is
     * downloaded again; e.g. 3 local and 4 on the server queues 8 URLs. Equal counts fall back to
     * a check of each package's version, and an empty server list does nothing.
     */
    private void LoadCardPackage() {
        apiTool.getCardPackage(new Callback() {
            @Override
            public void callback(Object o) {
                ItemUserDetail mUpdateCard = (ItemUserDetail) o;
                if (mUpdateCard.getData().getProds().size() > 0) {
                    if (Card.getFormalCardPackage().size() != mUpdateCard.getData().getProds().size()) {
                        DownLoad(mUpdateCard.getData().getProds());
                    } else {
                        DownLoadCheckVersion(mUpdateCard.getData().getProds());
                    }
                }
            }
        });
    }

    /**
     * Queues each package's zip URL followed by its CSV URL and remembers its server version for
     * onTaskCompleted to save.
     */
    protected void DownLoad(List<ItemUserDetail.DataBean.ProdsBean> mProdsBeans) {
        ArrayList<String> DownLoadUrl = new ArrayList<>();
        for (int i = 0; i < mProdsBeans.size(); i++) {
            DownLoadUrl.add(mProdsBeans.get(i).getZip_url());
            DownLoadUrl.add(mProdsBeans.get(i).getCsv_url());
            download_versions.put(mProdsBeans.get(i).getCode(), mProdsBeans.get(i).getVersion());
        }
        if (DownLoadUrl.size() > 0) {
            DownLoadActiveCard(DownLoadUrl);
        }
    }

    /**
     * A package is queued when no cards exist for its code or its stored version is lower than the
     * server's; e.g. stored 3 and server 4 queues it, while stored 4 and server 4 skips it.
     */
    protected void DownLoadCheckVersion(List<ItemUserDetail.DataBean.ProdsBean> mProdsBeans) {
        ArrayList<String> DownLoadUrl = new ArrayList<>();
        for (int i = 0; i < mProdsBeans.size(); i++) {
            String pk_nb = mProdsBeans.get(i).getCode();
            int pk_version = mProdsBeans.get(i).getVersion();
            int app_version = EasyDB.getInt(pk_nb);
            List<Card> cards = Card.findBox(pk_nb);
            if (cards.size() == 0) {
                DownLoadUrl.add(mProdsBeans.get(i).getZip_url());
                DownLoadUrl.add(mProdsBeans.get(i).getCsv_url());
                download_versions.put(pk_nb, pk_version);
            } else if (app_version < pk_version) {
                DownLoadUrl.add(mProdsBeans.get(i).getZip_url());
                DownLoadUrl.add(mProdsBeans.get(i).getCsv_url());
                download_versions.put(pk_nb, pk_version);
            }
        }
        if (DownLoadUrl.size() > 0) {
            DownLoadActiveCard(DownLoadUrl);
        }
    }

    protected void getFreeCardPackage() {
        apiTool.getFreeCardPackage(new Callback() {
            @Override
            public void initCallback() {
                super.initCallback();
            }

            @Override
            public void callback(final Object o) {
                ItemFreeCardPackage mUpdateCard = (ItemFreeCardPackage) o;
                ArrayList<String> DownLoadUrl = new ArrayList<>();
                int pk_version = mUpdateCard.getData().getVersion();

                // Unlike the other packages, the free package's version is stored under TE001 as
                // soon as its download is queued, not after its files arrive.
                int app_version = EasyDB.getInt("TE001", 0);

                DownLoadUrl.add(mUpdateCard.getData().getZip_url());
                DownLoadUrl.add(mUpdateCard.getData().getCsv_url());

                // Checks every stored card, not just the free package's, so once any package
                // exists only the version comparison decides.
                if (new Card().getAll().size() == 0) {
                    EasyDB.putInt("TE001", pk_version);
                    DownLoadActiveCard(DownLoadUrl);
                } else if (app_version < pk_version) {
                    EasyDB.putInt("TE001", pk_version);
                    DownLoadActiveCard(DownLoadUrl);
                }

            }
        });

    }

}
