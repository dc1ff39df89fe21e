/*
 * Shows a bottom-anchored dialog listing one country's offline scenic packages, grouped by area,
 * so the user can pick packages and start downloading them. onCreate binds DownloadService. Once
 * the service connects, loadData fetches the package list and marks each package from the
 * service's running tasks and from the local ScenicZipDao records. Group and child clicks toggle
 * selection and keep a running size total for the download button. Downloads are handed to
 * DownloadService by intent, and DownloadEvent messages from EventBus update both the model and
 * the visible rows while the activity is resumed.
 */
package com.zennovex.peng.view.navigate;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;
import com.zennovex.peng.R;
import com.zennovex.peng.SMaoApplication;
import com.zennovex.peng.bean.db.ScenicZipInfo;
import com.zennovex.peng.bean.request.DownloadRequestBean;
import com.zennovex.peng.bean.response.AreaZip;
import com.zennovex.peng.bean.response.DownloadListBean;
import com.zennovex.peng.bean.response.ScenicZip;
import com.zennovex.peng.db.ScenicZipDao;
import com.zennovex.peng.download.DownloadService;
import com.zennovex.peng.download.core.DownloadEvent;
import com.zennovex.peng.download.core.DownloadManager;
import com.zennovex.peng.manager.CHttpExceptionHandler;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.NetUtils;
import com.zennovex.peng.utils.SizeUtil;
import com.zennovex.peng.utils.ToastUtil;
import com.zennovex.peng.widget.DLChildLinearLayout;
import com.zennovex.peng.widget.FilterPopupWindow;
import com.zennovex.peng.widget.customdialog.CustomAlertDialog;
import com.zennovex.peng.widget.customdialog.CustomProgressDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 离线包下载界面
 *
 */
public class DownloadDialogActivity extends Activity implements
		View.OnClickListener, ExpandableListView.OnChildClickListener,
		ExpandableListView.OnGroupClickListener, PopupWindow.OnDismissListener,
        FilterPopupWindow.OnFilterClickListener,CustomAlertDialog.AlertDialogClickListener{

    /**
     * When the adapter's checkedAreaZip has this id, the adapter treats it like null and shows
     * every area instead of that single area.
     */
    public static final int FILTER_MODE = -1;
	/**
	 * Replaced wholesale by loadData on success. It starts empty so the adapter and filter popup
	 * show nothing before the data arrives.
	 */
	private List<AreaZip> areaZips = new ArrayList<AreaZip>();

	/** 城市区域筛选*/
	private View cityFilterBtn;
	private TextView filterType;
	private CheckBox filterIcon;
	/**
	 * Created lazily on the first filter click with the current areaZips. loadData nulls it so the
	 * next click rebuilds it with the new list.
	 */
	private FilterPopupWindow popupWindow;
	/**
	 * Every click handler reads adapter.checkedAreaZip to know whether list positions refer to the
	 * single filtered area or to areaZips.
	 */
	private FilterExpandListAdapter adapter;
	private TextView cancel;
	private Button downloadBtn;
	private ExpandableListView expandableListView;
	private CustomProgressDialog progressDialog;
    private CustomAlertDialog customAlertDialog;

	/**
	 * Country whose packages are requested, stored with downloads, and matched against
	 * DownloadEvent.getCid. It defaults to 0 if the extra is absent.
	 */
	private int countryId;
	private View mask;
	/** 用户选择的离线包总的大小*/
	private int checkedZipSize;

	public DownloadDialogActivity() {
	}

	/**
	 * Close animations resolved from the theme in onCreate and applied in finish().
	 */
	protected int activityCloseEnterAnimation;
	protected int activityCloseExitAnimation;
	
	private LayoutInflater inflater;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, or the window feature request is rejected.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download_dialog_layout);
		Intent intent = new Intent(this, DownloadService.class);
		countryId = getIntent().getIntExtra("countryId", 0);
		inflater = LayoutInflater.from(this);

		// 获得退场动画
		TypedArray a = getTheme().obtainStyledAttributes(
				new int[] { android.R.attr.windowAnimationStyle });
		// First pass reads which animation style resource the theme uses. It falls back to 0 when
		// the theme has none.
		int windowAnimationStyleResId = a.getResourceId(0, 0);
		a.recycle();

		// Second pass reads the close enter and exit animations from that style. A missing
		// attribute yields 0, which overridePendingTransition accepts.
		a = getTheme()
				.obtainStyledAttributes(
						windowAnimationStyleResId,
						new int[] { android.R.attr.activityCloseEnterAnimation,
								android.R.attr.activityCloseExitAnimation });

		activityCloseEnterAnimation = a.getResourceId(0, 0);
		activityCloseExitAnimation = a.getResourceId(1, 0);
		a.recycle();

		
		initViews();
		// Stays visible until one of loadData's success, failure or cancel callbacks dismisses it.
		progressDialog.show();
		// loadData runs only from onServiceConnected, because it needs downloadManager, which is
		// null until the binding completes.
		bindService(intent, conn, BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the bindService call in onCreate.
		unbindService(conn);
		super.onDestroy();
	}

	private void initViews() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Sizes the activity window to the full screen width and pins it to the bottom with a
		// transparent background, so it appears as a sheet.
		Window dialogWindow = getWindow();
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = dm.widthPixels;
		LogUtil.i("tom","屏幕宽度："+String.valueOf(dm.widthPixels));
		dialogWindow.setAttributes(lp);
		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

		progressDialog = new CustomProgressDialog(this);
		progressDialog.setContentText(getResources().getString(R.string.loading));
		progressDialog.setCanceledOnTouchOutside(false);

        // Shown instead of starting downloads when the network is not Wi-Fi; its confirm and
        // cancel buttons call clickConfirm and clickCancel.
        customAlertDialog = new CustomAlertDialog(this,dm);
        customAlertDialog.setAlertContentText(R.string.can_be_continue_without_wifi);
        customAlertDialog.setConfirmText(R.string.confirm);
        customAlertDialog.setCancelText(R.string.cancel);
        customAlertDialog.setAlertDialogClickListener(this);

		expandableListView = (ExpandableListView) findViewById(R.id.elv_scenic_list);
		cityFilterBtn = findViewById(R.id.ll_city_filter);
		filterType = (TextView) findViewById(R.id.tv_type);
		filterIcon = (CheckBox) findViewById(R.id.cb_choose);
		cancel = (TextView) findViewById(R.id.tv_cancel);
		downloadBtn = (Button) findViewById(R.id.btn_download);
		mask = findViewById(R.id.filter_pop_mask);
		cityFilterBtn.setOnClickListener(this);
		cancel.setOnClickListener(this);
		downloadBtn.setOnClickListener(this);
		adapter = new FilterExpandListAdapter();

		expandableListView.setAdapter(adapter);
		expandableListView.setOnGroupClickListener(this);
		expandableListView.setOnChildClickListener(this);
		// 去除群组的展开指示符
		expandableListView.setGroupIndicator(null);
	}
	
	/**
	 * Requests the package list for countryId and assigns each ScenicZip a status and progress
	 * before expanding every group. The status is taken from a running task first, otherwise from
	 * a matching local record, otherwise left as the server sent it.
	 */
	private void loadData() {
		String url = "http://api.scenic-guide.example/scenic/zip/v3";
		DownloadRequestBean downloadRequestBean = new DownloadRequestBean();
		downloadRequestBean.setCountry_id(countryId);
		final JsonAbsRequest<DownloadListBean> downloadListsRequest=new JsonAbsRequest<DownloadListBean>(url, downloadRequestBean){};
		LogUtil.i("jkl", "loadDate###"+url);
		downloadListsRequest.setHttpListener(new HttpListener<DownloadListBean>() {
			@Override
			public void onSuccess(DownloadListBean t, Response<DownloadListBean> response) {
				super.onSuccess(t, response);
				DownloadDialogActivity.this.areaZips = t.getResult().getArea_zips();
				// The old popup was built with the previous list, so it is dropped and rebuilt on
				// demand.
				if (popupWindow != null) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				ScenicZipDao downloadDao = new ScenicZipDao(DownloadDialogActivity.this);
				// Local records for this country, compared below by URL.
				List<ScenicZipInfo> scenicZipInfos = downloadDao.query(countryId);
				for(AreaZip areaZip : areaZips){
					for(ScenicZip scenicZip : areaZip.getZips()){
						int progress = 0;
						// The local file name is the last path segment of host plus data URL,
						// placed under the app's external "scenics" directory.
						String url = scenicZip.getZpiHost()+scenicZip.getDataUrl();
						String fileName = url.substring(url.lastIndexOf('/') + 1);
						File file = new File(getExternalFilesDir("scenics") + "/" + fileName);
						// A package the download manager already has a task for gets status 3,
						// with progress taken from the partial file on disk.
						if (downloadManager.hasTask(url)) {
							scenicZip.setStatus(3);
							if(file.exists()){
								// Percent of the expected size already on disk. file.length() is a
								// long, so the product cannot overflow int; for example 2,500,000
								// bytes of a 10,000,000-byte zip gives 25.
								progress = (int)(file.length()*100/scenicZip.getZipSize());
							}
							scenicZip.setProgress(progress);
						}else{
							// 与本地记录比对：版本不同、已下载或未完成
							for (ScenicZipInfo scenicZipInfo : scenicZipInfos) {
								String urlDB = scenicZipInfo.getUrl();
								if(urlDB.contains("?")){
									urlDB = scenicZipInfo.getUrl().substring(0, urlDB.indexOf("?"));
								}
								// Both URLs are compared without their query strings, so a.zip?v=2
								// matches a.zip?v=3. The stripped url is kept for the remaining
								// iterations.
								if(url.contains("?")){
									url = url.substring(0, url.indexOf("?"));
								}
								if(urlDB.equals(url)){
									// A different version id marks the package 12 with zero
									// progress, whatever was downloaded before.
									if(scenicZipInfo.getVersionId() != scenicZip.getVersionId()){
										scenicZip.setStatus(12);
										scenicZip.setProgress(0);
									}else{
										// A record with download status 6 is copied as status 6.
										// Any other status becomes 4, with progress read from the
										// partial file.
										if(scenicZipInfo.getDownloadStatus()== 6){
											scenicZip.setStatus(6);
											scenicZip.setProgress(progress);
										}else{
											scenicZip.setStatus(4);
											if(file.exists()){
												progress = (int)(file.length()*100/scenicZip.getZipSize());
											}
											scenicZip.setProgress(progress);
										}
									}
									break;
								}
							}
						}
					}
				}
				// Groups are expanded explicitly, so every package row is visible without tapping
				// the group.
				adapter.notifyDataSetChanged();
				for(int i = 0; i < adapter.getGroupCount(); i++){
					expandableListView.expandGroup(i);
				}
				progressDialog.dismiss();
			}

			@Override
			public void onFailure(HttpException e, Response<DownloadListBean> response) {
				super.onFailure(e, response);
				// Failures go to the shared exception handler; the dialog stays open with whatever
				// list was shown before.
				CHttpExceptionHandler handler = new CHttpExceptionHandler(DownloadDialogActivity.this);
				handler.handleException(e);
				progressDialog.dismiss();
			}

			@Override
			public void onCancel(DownloadListBean downloadListBean, Response<DownloadListBean> response) {
				super.onCancel(downloadListBean, response);
				progressDialog.dismiss();
			}
		});
		// Runs off the main thread. The listener callbacks update views directly, so they rely on
		// LiteHttp delivering them on the UI thread.
		LiteHttpUtils.getInstance().executeAsync(downloadListsRequest);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_city_filter:
			if (popupWindow == null) {
				popupWindow = new FilterPopupWindow(this, areaZips);
				popupWindow.setOnFilterClickListener(DownloadDialogActivity.this);
				popupWindow.setOnDismissListener(DownloadDialogActivity.this);
			}
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {

				// Centres the popup under the filter button; for example, a 400px button and a
				// 300px popup give an offset of 50.
				int off = (cityFilterBtn.getWidth() - popupWindow
						.getContentView().getMeasuredWidth()) / 2;
				popupWindow.showAsDropDown(cityFilterBtn, off, 0);
			}
			break;

		case R.id.tv_cancel:
			finish();
			break;

		case R.id.btn_download:
			// No connection shows a toast. A non-Wi-Fi connection asks for confirmation first, and
			// only Wi-Fi sets the global progress flag and downloads immediately.
			if (!NetUtils.isConnected(this)) {
				ToastUtil.showShortToast(this, R.string.network_unusable);
			} else if(!NetUtils.isWifi(this)){
                customAlertDialog.show();
			} else {
                SMaoApplication.showDownloadProgress = true;
				download();
			}
			break;
		}
	}

	/**
	 * Starts every checked package, marks it 3 and unchecks it. It also clears every group check
	 * and resets the size total to match the empty selection.
	 */
	private void download() {
		int i = 0;
		for (AreaZip areaZip : areaZips) {
			areaZip.setIsChecked(false);
			for (ScenicZip scenicZip : areaZip.getZips()) {
				i++;
				if (scenicZip.isChecked()) {
					download(scenicZip);
					// Setting status 3 here makes the click handlers ignore the row until a
					// DownloadEvent changes it.
					scenicZip.setStatus(3);
					scenicZip.setIsChecked(false);
					downloadBtn.setText(getResources().getString(R.string.download_offline_package));
				}
			}
		}
		checkedZipSize = 0;
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 开始下载
	 * 
	 */
	private void download(ScenicZip scenicZip)
	{
		// Builds the record DownloadService needs from the package and sends it as an extra in a
		// start intent with the action string below.
		ScenicZipInfo scenicZipInfo = new ScenicZipInfo();
		scenicZipInfo.setScenicId(scenicZip.getScenicId());
		scenicZipInfo.setCityId(scenicZip.getCityId());
		scenicZipInfo.setScenicName(scenicZip.getScenicName());
		scenicZipInfo.setVersionId(scenicZip.getVersionId());
		scenicZipInfo.setUrl(scenicZip.getZpiHost()+scenicZip.getDataUrl());
		scenicZipInfo.setOriginalFileLength(scenicZip.getZipSize());
		scenicZipInfo.setFolder(getExternalFilesDir("scenics").getAbsolutePath());
		// The file name is the last segment of the data URL, which is the same segment loadData
		// uses when it looks for partial files.
		scenicZipInfo.setFileName(scenicZip.getDataUrl().substring(scenicZip.getDataUrl().lastIndexOf('/') + 1));
		scenicZipInfo.setCountryId(countryId);
		Intent intent = new Intent(this, DownloadService.class);
		intent.setAction("com.sanmao.tailandtong:action_download");
		intent.putExtra("extra_app_info", scenicZipInfo);
		startService(intent);
	}
	
	@Override
	public void onOpen() {
		// The mask and checked icon show while the filter popup is open; onDismiss reverses both.
		mask.setVisibility(View.VISIBLE);
		filterIcon.setChecked(true);
	}

	@Override
	public void onItemClick(AreaZip areaZip) {
		// Switches the adapter to the chosen area, or back to all areas when the area's id is
		// FILTER_MODE.
		filterType.setText(areaZip.getName());
		adapter.changeData(areaZip);
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// In single-area mode the only group is checkedAreaZip, so groupPosition is ignored.
		AreaZip az;
		if (adapter.checkedAreaZip != null && adapter.checkedAreaZip.getId() != FILTER_MODE) {
			az = adapter.checkedAreaZip;
		}else{
			az = areaZips.get(groupPosition);
		}
		// Unchecking subtracts every selectable item's size. This assumes all of them were checked
		// while the group was checked, which onChildClick keeps true by clearing the group flag
		// whenever an item is unchecked.
		if(az.isChecked()){
			az.setIsChecked(false);
			for(ScenicZip scenicZip : az.getZips()){
				// Items with status 6 or 3 can never be selected and are skipped by both branches.
				if(scenicZip.getStatus() == 6 || scenicZip.getStatus() == 3){
					
				}else{
					scenicZip.setIsChecked(false);
					checkedZipSize -= scenicZip.getZipSize();
				}
			}
		}else{
			az.setIsChecked(true);
			for(ScenicZip scenicZip : az.getZips()){
				if(scenicZip.getStatus() == 6 || scenicZip.getStatus() == 3){
					
				}else if(scenicZip.isChecked() == false){
					scenicZip.setIsChecked(true);
					checkedZipSize += scenicZip.getZipSize();
				}
			}
		}
		adapter.notifyDataSetChanged();
		// The label shows the total only when SizeUtil.BtoM returns at least 1; smaller totals
		// show the plain text.
		int mSize = SizeUtil.BtoM(checkedZipSize);
		if(mSize >= 1){
			downloadBtn.setText(getResources().getString(R.string.download_offline_package)+"("+mSize+"M)");
		}else{
			downloadBtn.setText(getResources().getString(R.string.download_offline_package));
		}
		
		// Returning true consumes the click, so the list does not collapse the group.
		return true;
	}

	@Override
	public void finish() {
		super.finish();
		// Must follow super.finish() to replace the default close transition with the theme's.
		this.overridePendingTransition(activityCloseEnterAnimation,
				activityCloseExitAnimation);
	}

	@Override
	public void onDismiss() {
		mask.setVisibility(View.GONE);
		filterIcon.setChecked(false);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		AreaZip az;
		// Resolves the group the same way as onGroupClick, so childPosition indexes the filtered
		// area's zips when a filter is active.
		if(adapter.checkedAreaZip != null && adapter.checkedAreaZip.getId() != FILTER_MODE){
			az = adapter.checkedAreaZip;
		}else{
			az = areaZips.get(groupPosition);
		}
		ScenicZip sz = az.getZips().get(childPosition);
		CheckBox checkBox = (CheckBox) v.findViewById(R.id.cb_item_choose);
		// Rows with status 6 or 3 ignore taps and leave the total unchanged.
		if(sz.getStatus() == 6 || sz.getStatus() == 3){
		}else{
			checkBox.toggle();
			sz.setIsChecked(checkBox.isChecked());
			if(checkBox.isChecked()){
				checkedZipSize += sz.getZipSize();
				// b stays true only if every selectable item in the group is now checked. For
				// example, in a group of three where one has status 6, checking the other two
				// checks the group.
				boolean b = true;
				for(ScenicZip scenicZip : az.getZips()){
					if(scenicZip.getStatus() == 6 || scenicZip.getStatus() == 3){
						
					}else{
						if(scenicZip.isChecked())
						{
						}
						else
						{
							b = false;
						}
					}
				}
				if(az.isChecked() == false){
					if(b){
						az.setIsChecked(true);
						adapter.notifyDataSetChanged();
					}
				}
				
			}else{
				// Unchecking any item clears the group check, so a later group click selects the
				// rest instead of clearing them.
				if(az.isChecked() == true){
					az.setIsChecked(false);
					adapter.notifyDataSetChanged();
				}
				checkedZipSize -= sz.getZipSize();
			}
			// Same label rule as onGroupClick.
			int mSize = SizeUtil.BtoM(checkedZipSize);
			if(mSize >= 1){
				downloadBtn.setText(getResources().getString(R.string.download_offline_package)+"("+mSize+"M)");
			}else{
				downloadBtn.setText(getResources().getString(R.string.download_offline_package));
			}
		}
		
		return true;
	}
	
    @Override  
    protected void onResume() {  
        super.onResume();
        // Events are received only while resumed; onPause unregisters, so updates sent while
        // paused are not applied.
        EventBus.getDefault().register(this);  
    }  
    
    @Override
    protected void onPause() {
    	super.onPause();
    	EventBus.getDefault().unregister(this);
    }

	@Override
	public void clickConfirm() {
        // Confirmation to download without Wi-Fi.
        download();
	}

	@Override
	public void clickCancel() {
        customAlertDialog.dismiss();
	}
	
    /**
     * EventBus calls this on the main thread for each DownloadEvent. Events for other countries
     * are ignored, and the area and item are located by city id and scenic id.
     */
    public void onEventMainThread(DownloadEvent info) {
    	int cid = info.getCid();
    	if(cid == countryId){
    		int status = info.getStatus();
    		int scenicId = info.getId();
    		int cityId = info.getPid();
    		// Rows are tagged with their scenic id in getChildView. The view is null when the row
    		// is off screen, in which case only the model is updated.
    		View view = expandableListView.findViewWithTag(scenicId);
    		for(AreaZip areaZip : areaZips){
    			if(areaZip.getId() == cityId){
    				for(ScenicZip scenicZip : areaZip.getZips()){
    					if(scenicZip.getScenicId() == scenicId){
    						// 将下载事件状态映射为列表项状态
    						switch (status) {
    						// Event statuses map to item statuses as follows: 1 and 2 give 3, 3
    						// gives 4, 4 gives 9, 5 gives 0, 6 gives 6 and 7 gives 5. Only 2 also
    						// stores the progress, and any other code changes nothing.
    						case 1:
    							if(view != null){
    								((DLChildLinearLayout)view).setDownloadStatus(3,info.getProgress());
    								((DLChildLinearLayout)view).setCheckBox(3, scenicZip.isChecked());
    							}
    							scenicZip.setStatus(3);
								break;
    							
    						case 2:
    							if(view != null){
    								((DLChildLinearLayout)view).setDownloadStatus(3,info.getProgress());
    								((DLChildLinearLayout)view).setCheckBox(3, scenicZip.isChecked());
    							}
    							scenicZip.setStatus(3);
    							scenicZip.setProgress(info.getProgress());
    							break;	
    						case 3:
    							if(view != null){
    								((DLChildLinearLayout)view).setDownloadStatus(4,info.getProgress());
    								((DLChildLinearLayout)view).setCheckBox(4, scenicZip.isChecked());
    							}
    							scenicZip.setStatus(4);
    							break;
    	    					
    						case 4:
    							if(view != null){
    								((DLChildLinearLayout)view).setDownloadStatus(9,info.getProgress());
    								((DLChildLinearLayout)view).setCheckBox(9, scenicZip.isChecked());
    							}
    							scenicZip.setStatus(9);
    							break;
    							
    						case 5:
    							if(view != null){
    								((DLChildLinearLayout)view).setDownloadStatus(0,info.getProgress());
    								((DLChildLinearLayout)view).setCheckBox(0, scenicZip.isChecked());
    							}
    							scenicZip.setStatus(0);
    							break;
    						
    						case 6:
    							if(view != null){
    								((DLChildLinearLayout)view).setDownloadStatus(6, info.getProgress());
    								((DLChildLinearLayout)view).setCheckBox(6, scenicZip.isChecked());
    							}
    							scenicZip.setStatus(6);
    							break;
    							
    						case 7:
    							if(view != null){
    								((DLChildLinearLayout)view).setDownloadStatus(5, info.getProgress());
    								((DLChildLinearLayout)view).setCheckBox(5, scenicZip.isChecked());
    							}
    							scenicZip.setStatus(5);
    							break;
    						}
    						// Scenic ids are treated as unique within an area, so the search stops
    						// at the first match.
    						return;
    					}
    				}
    				// City ids are treated as unique, so the search ends here even when no package
    				// in the area matched.
    				return;
    			}
    		}
    	}
    }

	/**
	 * Each method picks between the single filtered area and the full areaZips list, using the
	 * same test as the click handlers.
	 */
	private class FilterExpandListAdapter extends BaseExpandableListAdapter {

		/**
		 * Null, or an area whose id is FILTER_MODE, means every area is shown.
		 */
		public AreaZip checkedAreaZip = null;

		@Override
		public int getGroupCount() {
			// One group in single-area mode, otherwise one group per area.
			return checkedAreaZip != null && checkedAreaZip.getId() != FILTER_MODE  ? 1 : areaZips.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return checkedAreaZip != null && checkedAreaZip.getId() != FILTER_MODE  ? checkedAreaZip.getZips().size() : areaZips
					.get(groupPosition).getZips().size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return checkedAreaZip != null && checkedAreaZip.getId() != FILTER_MODE  ? checkedAreaZip : areaZips.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return checkedAreaZip != null && checkedAreaZip.getId() != FILTER_MODE  ? checkedAreaZip.getZips().get(childPosition)
					: areaZips.get(groupPosition).getZips().get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Ids come from hashCode and hasStableIds returns false, so the list does not rely on
			// them staying stable across data changes.
			return checkedAreaZip != null && checkedAreaZip.getId() != FILTER_MODE  ? checkedAreaZip.hashCode() : areaZips.get(groupPosition)
					.hashCode();
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return checkedAreaZip != null && checkedAreaZip.getId() != FILTER_MODE  ? checkedAreaZip.getZips()
					.get(childPosition).hashCode() : areaZips
					.get(groupPosition).getZips().get(childPosition).hashCode();
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			final AreaZip az = checkedAreaZip != null && checkedAreaZip.getId() != FILTER_MODE  ? checkedAreaZip : areaZips
					.get(groupPosition);

			// Recycles rows passed back by the list and inflates only when none is given.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.layout_group_item, null);
			}

			TextView city = (TextView) convertView
					.findViewById(R.id.tv_city_name);
			TextView scenicCount = (TextView) convertView
					.findViewById(R.id.tv_scenic_count);
			CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_item_choose);
			checkBox.setChecked(az.isChecked());
			city.setText(az.getName());
			scenicCount.setText(az.getZips().size() + "个景区");
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// The row's name, size, status, progress and check state are all rebound on every
			// call, because recycled rows still carry the previous item's state.
			final ScenicZip sz = checkedAreaZip != null && checkedAreaZip.getId() != FILTER_MODE  ? checkedAreaZip.getZips().get(
					childPosition) : areaZips.get(groupPosition).getZips()
					.get(childPosition);
			if(convertView == null){
				convertView = new DLChildLinearLayout(DownloadDialogActivity.this);
			}
			((DLChildLinearLayout)convertView).setScenicName(sz.getScenicName(),sz.getZipSize());
			((DLChildLinearLayout)convertView).setDownloadStatus(sz.getStatus(), sz.getProgress());
			((DLChildLinearLayout)convertView).setCheckBox(sz.getStatus(), sz.isChecked());
			// This tag lets onEventMainThread find the visible row for a scenic id.
			convertView.setTag(sz.getScenicId());
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * Called from the filter popup; the group count can change between 1 and the area count,
		 * so groups are re-expanded afterwards.
		 */
		public void changeData(AreaZip areaZip) {
			this.checkedAreaZip = areaZip;
			notifyDataSetChanged();
			for(int i = 0; i < this.getGroupCount(); i++){
				expandableListView.expandGroup(i);
			}
		}
	}

	/**
	 * Connecting to the service supplies the download manager and triggers the first and only
	 * loadData call.
	 */
	ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The binder is expected to be DownloadService.TaskManager; any other binder type
			// would throw a ClassCastException here.
			downloadManager = ((DownloadService.TaskManager) service)
					.getDownloadManager();
			
			loadData();
		}
	};
	/**
	 * Null until onServiceConnected; loadData dereferences it, so it must not run earlier.
	 */
	private DownloadManager downloadManager;
}
