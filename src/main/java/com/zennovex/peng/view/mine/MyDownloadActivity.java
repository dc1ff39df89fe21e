/*
 * Shows the user's offline scenic zip downloads in a list. Each entry can be paused, resumed or
 * opened, and in an edit mode several entries can be selected and deleted at once. The activity
 * binds to DownloadService in onCreate. Only when that binding arrives does it get the
 * DownloadManager, load records from ScenicZipDao, build the adapter and subscribe to EventBus, so
 * the list, the adapter and the event handler all depend on that callback having run. Start, pause
 * and cancel requests go to the service as started-service intents, and progress comes back as
 * DownloadEvent posts. A shared count of finished downloads drives the count label.
 */
package com.zennovex.peng.view.mine;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zennovex.peng.R;
import com.zennovex.peng.bean.db.ScenicZipInfo;
import com.zennovex.peng.bean.response.ScenicDetailBean;
import com.zennovex.peng.bean.response.ScenicDetailResponseBean;
import com.zennovex.peng.db.ScenicZipDao;
import com.zennovex.peng.download.DownloadService;
import com.zennovex.peng.download.core.DownloadEvent;
import com.zennovex.peng.download.core.DownloadManager;
import com.zennovex.peng.utils.AMapUtil;
import com.zennovex.peng.utils.FileUtil;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.NetUtils;
import com.zennovex.peng.utils.ToastUtil;
import com.zennovex.peng.view.scenicdetails.MapNavigateActivity;
import com.zennovex.peng.view.scenicdetails.PlaneNavigateActivity;
import com.zennovex.peng.widget.MyDownloadItemLinearLayout;
import com.zennovex.peng.widget.customdialog.CustomAlertDialog;
import com.zennovex.peng.widget.customdialog.CustomProgressDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyDownloadActivity extends AppCompatActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, CustomAlertDialog.AlertDialogClickListener {

    /**
     * Entries currently ticked in edit mode. It holds the same objects as scenicZipInfos, so
     * removeAll and remove match them by reference unless ScenicZipInfo overrides equals.
     */
    private List<ScenicZipInfo> checkedScenics = new ArrayList<>();
    /**
     * Null until the service connection delivers data in loadData, so the adapter and event
     * handler are only created after it is filled.
     */
    private List<ScenicZipInfo> scenicZipInfos;
    private TextView mRightTv;

    private ImageView mBackIv;

    private Button btnDelete;
    private TextView patchManager;
    private LinearLayout checkAllWrapper;
    private CheckBox checkAll;

    /**
     * Controls whether rows show check boxes and the delete button, or respond to clicks by
     * pausing, downloading or opening the entry.
     */
    private boolean isEditMode = false;
    private ListView listView;
    private TextView loadedCount;

    private DownloadAdapter adapter;

    private DisplayMetrics metrics;
    private TextView mTitle;
    /**
     * Remembers the row clicked off Wi-Fi so that clickConfirm can start its download once the
     * user agrees in the dialog.
     */
    private ScenicZipInfo clickedScenic;
    private CustomAlertDialog customAlertDialog;
    private DownloadManager downloadManager;
    private CustomProgressDialog pd;
    /**
     * Set just before toggle from the batch-manage button and cleared at the end of toggle, so the
     * button only calls toggle when it is not already running.
     */
    private boolean isRun = false;

    /**
     * Number of entries with status 6. It is incremented in loadData and on completion events,
     * decremented on deletion, and shown in the count label.
     */
    private int zipCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        metrics = new DisplayMetrics();
        // The metrics must be filled before initView, because the alert dialog is built with them.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        setContentView(R.layout.activity_my_download);
        initView();
        // initView has just created pd, so the loading text can be set here. The dialog stays up
        // until onServiceConnected dismisses it.
        pd.setContentText(getResources().getString(R.string.pull_to_refresh_from_bottom_refreshing_label));
        pd.show();
        Intent intent = new Intent(this, DownloadService.class);
        // Binding is asynchronous. The list stays empty until conn.onServiceConnected runs.
        bindService(intent, conn, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        // Unbinding here pairs with the bind in onCreate. EventBus unregistration pairs with the
        // registration done in onServiceConnected.
        unbindService(conn);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Must run after setContentView so that findViewById can find the views, and before anything
     * uses pd or customAlertDialog.
     */
    private void initView() {
        pd = new CustomProgressDialog(this);
        pd = new CustomProgressDialog(this);
        pd.setContentText(getResources().getString(R.string.loading));
        pd.setCanceledOnTouchOutside(false);
        customAlertDialog = new CustomAlertDialog
                (this, metrics);
        customAlertDialog.setAlertContentText(R.string.can_be_continue_without_wifi);
        customAlertDialog.setConfirmText(R.string.confirm);
        customAlertDialog.setCancelText(R.string.cancel);
        customAlertDialog.setAlertDialogClickListener(this);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mBackIv = (ImageView) findViewById(R.id.iv_exit);
        mBackIv.setOnClickListener(this);
        checkAllWrapper = (LinearLayout) findViewById(R.id.ll_check_all_wrapper);
        checkAll = (CheckBox) findViewById(R.id.cb_check_all);
        mTitle.setText(R.string.my_download);
        mRightTv = (TextView) findViewById(R.id.tv_right);
        listView = (ListView) findViewById(R.id.lv_download_list);
        // Adding a header shifts every ListView position by one, which is why onItemClick
        // subtracts getHeaderViewsCount.
        listView.addHeaderView(LayoutInflater.from(this).inflate(R.layout.layout_header_mydownload, null));
        loadedCount = (TextView) findViewById(R.id.tv_count_loaded);
        patchManager = (TextView) findViewById(R.id.tv_patch_manager);
        btnDelete = (Button) findViewById(R.id.btn_delete);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        listView.setOnItemClickListener(this);
        patchManager.setOnClickListener(this);
        checkAllWrapper.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
    }

    /**
     * Removes every checked entry. Finished entries lower zipCount. Each entry's task is cancelled
     * through the service, then its zip file and its extracted folder under
     * folder/scenic/<scenicId> are deleted from disk. Only after the loop are the count label, the
     * list and the selection updated.
     */
    private void deleteOfflineData() {
        pd.setContentText("正在删除...");
        pd.show();
        for (ScenicZipInfo scenicZipInfo : checkedScenics) {
            // status 6: download finished
            if (scenicZipInfo.getDownloadStatus() == 6) {
                // Only finished entries were counted in zipCount, so only they are subtracted. An
                // entry still in progress leaves the count unchanged.
                zipCount--;
            }
            // The cancel runs before the files are deleted, so the service is asked to stop
            // writing the zip.
            cancel(scenicZipInfo);
            File file = new File(scenicZipInfo.getFolder() + "/" + scenicZipInfo.getFileName());
            File folder = new File(scenicZipInfo.getFolder() + "/scenic/"+scenicZipInfo.getScenicId());

            if (file.exists()) {
                file.delete();
                FileUtil.delete(file);
            }
            LogUtil.i("ycc","deletttt=111="+folder);
            if (folder.exists()) {
                LogUtil.i("ycc","deletttt=222="+folder);
                FileUtil.delete(folder);
                LogUtil.i("ycc","deletttt=="+folder);
            }

        }
        upateLoadedCount();
        // The checked objects are the same instances as those in scenicZipInfos, so removeAll
        // drops exactly the selected rows.
        scenicZipInfos.removeAll(checkedScenics);
        checkedScenics.clear();
        // The delete button is only visible in edit mode, so toggle here switches edit mode off
        // when nothing is left to manage.
        if (scenicZipInfos.size() == 0) {
            toggle();
        }
        adapter.notifyDataSetChanged();
        pd.dismiss();
    }

    /**
     * Reads every stored record and prepares it for display. For an unfinished entry, the partial
     * file size on disk becomes its loaded length, 0 if the file is missing. Its status is set to
     * 1 if downloadManager already holds a task for its URL, otherwise to 3. Finished entries are
     * only counted. This needs downloadManager, so it is only called from onServiceConnected.
     */
    private void loadData() {
        ScenicZipDao dao = new ScenicZipDao(this);
        scenicZipInfos = dao.query();
        for (ScenicZipInfo scenicZipInfo : scenicZipInfos) {
            if (scenicZipInfo.getDownloadStatus() != 6) {
                File file = new File(scenicZipInfo.getFolder() + "/" + scenicZipInfo.getFileName());
                if (file.exists()) {
                    scenicZipInfo.setLoadedFileLength(file.length());
                } else {
                    scenicZipInfo.setLoadedFileLength(0);
                }
                if (downloadManager.hasTask(scenicZipInfo.getUrl())) {
                    scenicZipInfo.setDownloadStatus(1);
                } else {
                    scenicZipInfo.setDownloadStatus(3);
                }
            } else {
                zipCount++;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_exit:
                finish();
                break;
            // The check-all state is flipped by hand, so the whole wrapper acts as the click
            // target. Visible rows are updated directly through their scenicId tag. Rows not
            // currently on screen pick up the new isChecked value the next time getView binds
            // them.
            case R.id.ll_check_all_wrapper:
                if (checkAll.isChecked()) {
                    checkAll.setChecked(false);
                    for (ScenicZipInfo scenicZipInfo : scenicZipInfos) {
                        scenicZipInfo.setIsChecked(false);
                        View view = listView.findViewWithTag(scenicZipInfo.getScenicId());
                        if (null != view) {
                            ((MyDownloadItemLinearLayout) view).setChecked(false);
                        }
                    }
                    checkedScenics.clear();
                } else {
                    checkAll.setChecked(true);
                    for (ScenicZipInfo scenicZipInfo : scenicZipInfos) {
                        scenicZipInfo.setIsChecked(true);
                        View view = listView.findViewWithTag(scenicZipInfo.getScenicId());
                        if (null != view) {
                            ((MyDownloadItemLinearLayout) view).setChecked(true);
                        }
                    }
                    checkedScenics.clear();
                    // Clearing first keeps an entry from appearing twice when some rows were
                    // already ticked one by one.
                    checkedScenics.addAll(scenicZipInfos);
                }
                break;
            case R.id.tv_patch_manager:
                if (!isRun) {
                    isRun = true;
                    toggle();
                }
                break;
            case R.id.btn_delete:
                deleteOfflineData();
                break;
            default:
                break;
        }
    }

    /**
     * Switches between normal and edit mode. Leaving edit mode unticks every record and clears the
     * selection. Both directions call notifyDataSetChanged so that getView re-applies
     * setSrollTo(isEditMode) to every visible row.
     */
    private void toggle() {
        if (isEditMode) {
            isEditMode = false;
            patchManager.setText(R.string.batch_manage);
            checkAllWrapper.setVisibility(View.GONE);
            loadedCount.setVisibility(View.VISIBLE);
            btnDelete.setVisibility(View.GONE);
            for (ScenicZipInfo scenicZipInfo : scenicZipInfos) {
                scenicZipInfo.setIsChecked(false);
            }
            checkedScenics.clear();
            adapter.notifyDataSetChanged();
            checkAll.setChecked(false);
        } else {
            isEditMode = true;
            patchManager.setText(R.string.cancel);
            checkAllWrapper.setVisibility(View.VISIBLE);
            loadedCount.setVisibility(View.GONE);
            btnDelete.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
        isRun = false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: with one header view, a click at position 3 maps to index 2 in scenicZipInfos.
        // A click on the header gives -1 and is ignored.
        int index = position - listView.getHeaderViewsCount();
        // clicks on the header view have no list item
        if (index < 0 || index >= scenicZipInfos.size()) {
            return;
        }
        ScenicZipInfo scenicZipInfo = scenicZipInfos.get(index);
        if (isEditMode) {
            // Unticking any single row also unticks check-all. Ticking a row never sets check-all,
            // even if every row ends up ticked.
            if (scenicZipInfo.isChecked()) {
                scenicZipInfo.setIsChecked(false);
                ((MyDownloadItemLinearLayout) view).setChecked(false);
                checkedScenics.remove(scenicZipInfo);
                checkAll.setChecked(false);
            } else {
                scenicZipInfo.setIsChecked(true);
                ((MyDownloadItemLinearLayout) view).setChecked(true);
                checkedScenics.add(scenicZipInfo);
            }
        } else {
            // Statuses 1 and 2 are treated as running, and a click pauses them. Statuses 3, 5 and
            // 7 start a download. Status 6 opens the downloaded scenic. Any other status does
            // nothing.
            switch (scenicZipInfo.getDownloadStatus()) {
                case 1:
                case 2:
                    pause(scenicZipInfo);
                    break;
                case 3:
                case 5:
                case 7:
                    if (!NetUtils.isConnected(this)) {
                        ToastUtil.showShortToast(this, R.string.network_unusable);
                    } else {
                        // When the device is connected but not on Wi-Fi, the download waits for
                        // the user to confirm in customAlertDialog, which then calls clickConfirm.
                        if (!NetUtils.isWifi(this)) {
                            clickedScenic = scenicZipInfo;
                            customAlertDialog.show();
                        } else {
                            download(scenicZipInfo);
                        }
                    }
                    break;
                case 6:
                    jumpToScenicDetail(scenicZipInfo.getScenicId());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void clickConfirm() {
        // Downloads the row saved in onItemClick when the dialog was shown.
        download(clickedScenic);
    }

    @Override
    public void clickCancel() {
        customAlertDialog.dismiss();
    }

    private class DownloadAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return scenicZipInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return scenicZipInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id comes from the record's hashCode.
            return scenicZipInfos.get(position).hashCode();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. Every call resets the tag, texts, progress and checked state from
            // the record, so a reused view never keeps another entry's state.
            ScenicZipInfo scenicZipInfo = scenicZipInfos.get(position);
            if (convertView == null) {
                convertView = new MyDownloadItemLinearLayout(MyDownloadActivity.this);
            }
            // The scenicId tag lets onClick and onEventMainThread find a row's view by entry with
            // findViewWithTag.
            convertView.setTag(scenicZipInfo.getScenicId());
            // Percent downloaded. Example: 512 loaded of 2048 gives 51200 / 2048 = 25.
            int progress = (int) ((scenicZipInfo.getLoadedFileLength() * 100) / scenicZipInfo.getOriginalFileLength());
            ((MyDownloadItemLinearLayout) convertView).setScenicName(scenicZipInfo.getScenicName());
            ((MyDownloadItemLinearLayout) convertView).setTotalLength(scenicZipInfo.getOriginalFileLength());
            ((MyDownloadItemLinearLayout) convertView).setDownloadBtn(scenicZipInfo.getDownloadStatus(), progress);
            ((MyDownloadItemLinearLayout) convertView).setTipText(scenicZipInfo.getDownloadStatus());
            ((MyDownloadItemLinearLayout) convertView).setSrollTo(isEditMode);
            ((MyDownloadItemLinearLayout) convertView).setChecked(scenicZipInfo.isChecked());
            // Finished entries always show 100, whatever their stored loaded length.
            if (scenicZipInfo.getDownloadStatus() == 6) {
                ((MyDownloadItemLinearLayout) convertView).setProgress(100);
            } else {
                ((MyDownloadItemLinearLayout) convertView).setProgress(progress);
            }
            return convertView;
        }

    }

    private ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is the service's TaskManager. Its DownloadManager must be set before
            // loadData, which queries it for existing tasks.
            downloadManager = ((DownloadService.TaskManager) service).getDownloadManager();
            loadData();
            loadedCount.setText("已下载" + zipCount + "个景区");
            adapter = new DownloadAdapter();
            listView.setAdapter(adapter);
            // Registration comes after the data and adapter exist, so onEventMainThread never runs
            // against an empty scenicZipInfos.
            EventBus.getDefault().register(MyDownloadActivity.this);
            pd.dismiss();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Download, pause and cancel each send the record to DownloadService with a different action,
     * and the service acts on the request. Results come back only through DownloadEvent.
     */
    public void download(ScenicZipInfo scenicZipInfo) {
        Intent intent = new Intent(this, DownloadService.class);
        intent.setAction("com.sanmao.tailandtong:action_download");
        intent.putExtra("extra_app_info", scenicZipInfo);
        startService(intent);
    }

    public void pause(ScenicZipInfo scenicZipInfo) {
        Intent intent = new Intent(this, DownloadService.class);
        intent.setAction("com.sanmao.tailandtong:action_pause");
        intent.putExtra("extra_app_info", scenicZipInfo);
        startService(intent);
    }

    public void cancel(ScenicZipInfo scenicZipInfo) {
        Intent intent = new Intent(this, DownloadService.class);
        intent.setAction("com.sanmao.tailandtong:action_cancel");
        intent.putExtra("extra_app_info", scenicZipInfo);
        startService(intent);
    }

    /**
     * greenrobot EventBus delivers DownloadEvent posts to this method on the main thread, so it
     * can touch views directly. It finds the first record whose scenicId matches the event,
     * updates that row's view if it is on screen, stores the new status, and counts a completion.
     * Events for unknown ids are ignored.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(DownloadEvent event) {
        int status = event.getStatus();
        int scenicId = event.getId();
        int progress = event.getProgress();
        event.getUrl();
        for (ScenicZipInfo scenicZip : scenicZipInfos) {
            if (scenicZip.getScenicId() != scenicId) {
                continue;
            }
            View view = listView.findViewWithTag(scenicId);
            if (null != view) {
                ((MyDownloadItemLinearLayout) view).setDownloadBtn(status, progress);
                ((MyDownloadItemLinearLayout) view).setTipText(status);
                ((MyDownloadItemLinearLayout) view).setProgress(event.getProgress());
            }
            if (scenicZip != null) {
                // status 2 is stored as 1 so both are handled as running
                if (status == 2) {
                    // Keeps the stored status within the values that onItemClick and loadData work
                    // with.
                    scenicZip.setDownloadStatus(1);
                } else {
                    scenicZip.setDownloadStatus(status);
                }
            }

            // Each status 6 event adds one to the finished count.
            if (status == 6) {
                zipCount++;
                upateLoadedCount();
            }
            break;
        }
    }

    private void upateLoadedCount() {
        loadedCount.setText("已下载" + zipCount + "个景区");
    }

    /**
     * Opens a finished scenic from its extracted JSON at <external
     * files>/scenics/scenic/<id>/<id>.json, parsed with Gson. For map_type 1 it opens
     * MapNavigateActivity, centred on the coordinates decoded by AMapUtil. For any other type it
     * opens PlaneNavigateActivity. If the external directory is unavailable or the file is
     * missing, nothing happens.
     */
    private void jumpToScenicDetail(int id) {
        Intent intent;
        if (getExternalFilesDir("scenics") != null) {
            String absolutePath = getExternalFilesDir("scenics").getAbsolutePath() + "/scenic/" + id + "/" + id + ".json";
            File file = new File(absolutePath);
            if (file.exists()) {
                String scenicDetailStr = FileUtil.readString(file);
                Gson gson = new Gson();
                ScenicDetailResponseBean scenicResponse = gson.fromJson(scenicDetailStr, ScenicDetailResponseBean.class);
                ScenicDetailBean scenic = scenicResponse.getResult().getScenic();
                if (scenic.getMap_type() == 1) {
                    intent = new Intent(this, MapNavigateActivity.class);
                    // The latitude and longitude are decoded with the scenic's city id and id
                    // before being passed as the map centre.
                    intent.putExtra("center_lat", AMapUtil.decodeCoordinate(scenic.getLat(), scenic.getCity_id(), scenic.getId()));
                    intent.putExtra("center_lng", AMapUtil.decodeCoordinate(scenic.getLng(), scenic.getCity_id(), scenic.getId()));
                } else {
                    intent = new Intent(this, PlaneNavigateActivity.class);
                }
                intent.putExtra("scenic_id", scenic.getId());
                startActivity(intent);
            }
        }
    }


}
