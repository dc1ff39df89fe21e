/*
 * Loads the detail record of a scenic area from a local JSON package, an object cache or the
 * network, trying them in that order, and reshapes it for the map screens. Each record goes
 * through a fixed set of steps: spots get 1-based indexes, and encoded coordinates and tile
 * numbers are shifted back. Spots that cannot be listened to are then either locked or decrypted.
 * For package or cache hits, media URLs are pointed at local files where these exist.
 * loadScenicDataAsync runs these steps on an AsyncTask and reports through the listener. The
 * offlineDir set in the constructor roots every local path, and isUnLock decides locking for
 * records not read from a package.
 */
package com.zennovex.peng.manager;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.amap.api.location.DPoint;
import com.google.gson.Gson;
import com.litesuits.http.request.JsonAbsRequest;
import com.zennovex.peng.R;
import com.zennovex.peng.bean.request.LocationParams;
import com.zennovex.peng.bean.request.ScenicDetailRequestBean;
import com.zennovex.peng.bean.response.AudioBean;
import com.zennovex.peng.bean.response.BroadCastPointBean;
import com.zennovex.peng.bean.response.MarkersBean;
import com.zennovex.peng.bean.response.PicBean;
import com.zennovex.peng.bean.response.ScenicBean;
import com.zennovex.peng.bean.response.ScenicDetailBean;
import com.zennovex.peng.bean.response.ScenicDetailResponseBean;
import com.zennovex.peng.bean.response.ScenicInfoBean;
import com.zennovex.peng.bean.response.ScenicSpotsBean;
import com.zennovex.peng.bean.response.TileBean;
import com.zennovex.peng.download.zip.ZipUtil;
import com.zennovex.peng.utils.ACache;
import com.zennovex.peng.utils.AMapUtil;
import com.zennovex.peng.utils.DESUtil;
import com.zennovex.peng.utils.FileUtil;
import com.zennovex.peng.utils.LiteHttpUtils;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.NetUtils;
import com.zennovex.peng.utils.SPUtil;
import com.zennovex.peng.utils.ToastUtil;
import com.zennovex.peng.view.MainActivity;
import com.zennovex.peng.view.scenicdetails.MapNavigateActivity;
import com.zennovex.peng.view.scenicdetails.PlaneNavigateActivity;

import java.io.File;
import java.util.List;

import net.lingala.zip4j.exception.ZipException;

/**
 * Apart from loadScenicDataAsync and the intoScenicDetail overloads, the public loaders do their
 * file reads and the network request on the calling thread, so they belong off the main thread.
 */
public class ScenicDetailsManager {
    private Context mContext;
    /**
     * Absolute path of the app's external "scenics" directory, or null when the constructor could
     * not get it. Each package lives at offlineDir + "/scenic/" + id + "/", and the JSON loaders
     * and cutNetDataToLocalData test this field with TextUtils.isEmpty before building paths.
     */
    private String offlineDir;
    /**
     * checkLocked unboxes this for records not read from a package, so it must be non-null by
     * then. True makes those records decrypted instead of locked.
     */
    private Boolean isUnLock;
    /**
     * Single listener, read again when each task finishes, so replacing it during a load redirects
     * that load's onFinish call.
     */
    private OnLoadScenicDetailDataListener listener;

    /**
     * onStart comes before a load begins. onFinish comes on the main thread with the processed
     * record, or with null when no source produced one.
     */
    public interface OnLoadScenicDetailDataListener {
        void onStart();
        void onFinish(ScenicDetailResponseBean resultData);
    }

    public ScenicDetailsManager(Context context, Boolean isUnLock) {
        mContext = context;
        this.isUnLock = isUnLock;
        // getExternalFilesDir returns null when shared storage is unavailable. Then only a toast
        // is shown and offlineDir stays null, which makes loadOfflineData return null and
        // cutNetDataToLocalData leave URLs untouched.
        File file = mContext.getExternalFilesDir("scenics");
        if (file == null) {
            ToastUtil.showShortToast(mContext,R.string.can_not_get_starage_state);
        } else {
            offlineDir = mContext.getExternalFilesDir("scenics").getAbsolutePath();
        }
    }

    /**
     * 判断本地离线数据是否存在
     */
    protected boolean existsOffLineData(int scenic_id){
        // True only when the directory scenic/<id>/ exists under the external "scenics" directory.
        // It does not look for the JSON file inside, so an empty folder still counts as offline
        // data.
        boolean ret = false;
        File file = mContext.getExternalFilesDir("scenics");
        if(file!=null&&file.exists()){
            String Offline_dir = mContext.getExternalFilesDir("scenics").getAbsolutePath();
            String offlineDataPath = Offline_dir + "/scenic/" + scenic_id + "/";
            File file1 = new File(offlineDataPath);
            if(file1.exists()){
                ret = true;
            }
        }

        return ret;
    }

    public void intoScenicDetail(ScenicDetailBean data) {

        // Navigation is blocked only when the device has no network and no package folder exists;
        // with either one present an activity is started.
        if (!NetUtils.isConnected(mContext) && !existsOffLineData(data.getId())) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.not_network_and_offlinedata), Toast.LENGTH_SHORT).show();

        } else {
            Intent intent;
            // map_type 1 opens MapNavigateActivity with a center taken from
            // AMapUtil.decodeCoordinate, applied to the raw lat and lng along with the city id and
            // scenic id. Any other map_type opens PlaneNavigateActivity without center extras.
            if (data.getMap_type() == 1) {
                intent = new Intent(mContext, MapNavigateActivity.class);
                intent.putExtra("center_lat", AMapUtil.decodeCoordinate(data.getLat(),data.getCity_id(),data.getId()));
                intent.putExtra("center_lng", AMapUtil.decodeCoordinate(data.getLng(),data.getCity_id(),data.getId()));
            } else {
                intent = new Intent(mContext, PlaneNavigateActivity.class);
            }
            // scenic_id is the only extra both activities receive.
            intent.putExtra("scenic_id", data.getId());
            mContext.startActivity(intent);
        }
    }

    /**
     * Same network and package check and the same routing by map_type as the ScenicDetailBean
     * overload, reading the fields from a ScenicBean.
     */
    public void intoScenicDetail(ScenicBean data) {

        if (!NetUtils.isConnected(mContext) && !existsOffLineData(data.getId())) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.not_network_and_offlinedata), Toast.LENGTH_SHORT).show();

        } else {
            Intent intent;
            if (data.getMap_type() == 1) {
                intent = new Intent(mContext, MapNavigateActivity.class);
                intent.putExtra("center_lat",AMapUtil.decodeCoordinate(data.getLat(),data.getCity_id(),data.getId()));
                intent.putExtra("center_lng", AMapUtil.decodeCoordinate(data.getLng(),data.getCity_id(),data.getId()));
            } else {
                intent = new Intent(mContext, PlaneNavigateActivity.class);
            }
            intent.putExtra("scenic_id", data.getId());
            mContext.startActivity(intent);
        }
    }

    /**
     * 设置上锁／开锁
     *
     * @param unLock
     */
    public void setUnLock(Boolean unLock) {
        // Only affects later checkLocked calls. A record already loaded keeps its lock flags or
        // decrypted text until it is loaded again.
        isUnLock = unLock;
    }

    /**
     * 景点按照加载顺序添加从1开始的索引
     * @param scenicResponse
     */
    private ScenicDetailResponseBean computeOutDoorSpotIndex(ScenicDetailResponseBean scenicResponse) {
        // Numbers the spots in list order starting at 1, e.g. three spots get indexes 1, 2 and 3.
        // The record is changed in place and returned for chaining.
        int i = 0;
        List<ScenicSpotsBean> spots = scenicResponse.getResult().getScenic().getMarkers().getSpots();
        for (ScenicSpotsBean sc:spots) {
            i++;
            sc.setIndex(i);
        }
        return scenicResponse;
    }

    private ScenicDetailResponseBean decodeCoordinate(ScenicDetailResponseBean scenicResponse)  {
        // The offset computed below is city_id + city_id * id, e.g. city 2 and scenic 10 give 2 +
        // 20 = 22. Every coordinate and tile number loses it in place, so this must run once per
        // record. For that reason cached records, which are stored after decoding, skip it.
        ScenicDetailBean scenicBean = scenicResponse.getResult().getScenic();
        //计算偏移
        int offset = (scenicBean.getCity_id() + scenicBean.getCity_id()*scenicBean.getId());
        LogUtil.i("mapdbg","偏移量" + offset);

        //解析中心点坐标
        if(scenicBean.getMap_type()==1) {
            // For map_type 1, the offset is removed from latitude and longitude and the pair goes
            // through AMapUtil.getDPoint, whose DPoint values replace both fields. Other map types
            // only subtract the offset.
            ScenicDetailBean.CenterPosition sc = scenicBean.getCenter_point();
            DPoint dPoint = AMapUtil.getDPoint(mContext, sc.getCenter_lat()-offset, sc.getCenter_lng()-offset);
            sc.setCenter_lat(dPoint.getLatitude());
            sc.setCenter_lng(dPoint.getLongitude());
        } else{
            ScenicDetailBean.CenterPosition sc = scenicBean.getCenter_point();
            sc.setCenter_lat(sc.getCenter_lat()-offset);
            sc.setCenter_lng(sc.getCenter_lng()-offset);
        }

        //解析地标点
        List<ScenicSpotsBean> spots = scenicBean.getMarkers().getSpots();
        // Spots, POI entries and the scenic's own position below follow the same two-way rule as
        // the center point.
        for (ScenicSpotsBean sc:spots) {
            LogUtil.i("mapdbg","原始景点坐标：x-" + sc.getLat() + " y- " + sc.getLng());
            if(scenicBean.getMap_type()==1) {
                DPoint dPoint = AMapUtil.getDPoint(mContext,  sc.getLat()-offset, sc.getLng()-offset);
                sc.setLat(dPoint.getLatitude());
                sc.setLng(dPoint.getLongitude());
            } else{
                sc.setLat(sc.getLat()-offset);
                sc.setLng(sc.getLng()-offset);
            }
        }

        //解析兴趣点
        List<MarkersBean.ScenicPoint> pois = scenicBean.getMarkers().getPois();
        // Each POI group holds a list of points, and every point in every group is converted.
        for (MarkersBean.ScenicPoint poi:pois) {

            List<MarkersBean.ScenicPointData> datas = poi.getPois_data();

            for (MarkersBean.ScenicPointData data:datas) {
                if (scenicBean.getMap_type()==1){
                    DPoint dPoint = AMapUtil.getDPoint(mContext, data.getLat()-offset, data.getLng()-offset);
                    data.setLat(dPoint.getLatitude());
                    data.setLng(dPoint.getLongitude());
                }else{
                    data.setLat(data.getLat()-offset);
                    data.setLng(data.getLng()-offset);
                }
                LogUtil.i("mapdbg","兴趣点坐标：x-" +data.getLat() + " y- " + data.getLng());
            }
        }

        //解析景区经纬度
        if(scenicBean.getMap_type()==1) {
            // The record's own lat and lng use the same rule as the spots and POIs.
            DPoint dPoint = AMapUtil.getDPoint(mContext, scenicBean.getLat()-offset, scenicBean.getLng()-offset);
            scenicBean.setLat(dPoint.getLatitude());
            scenicBean.setLng(dPoint.getLongitude());
        }  else{
            scenicBean.setLng(scenicBean.getLng()-offset);
            scenicBean.setLat(scenicBean.getLat()-offset);
        }

        //解析瓦片地图数据
        List<TileBean> tiles = scenicBean.getTitles();

        // Tile rows and columns lose twice the offset plus the tile's level, e.g. row 100 at level
        // 3 with offset 22 becomes 100 - 44 - 3 = 53. Columns are shifted the same way.
        for (TileBean dfg:tiles) {
            dfg.setRow(dfg.getRow()-offset*2-dfg.getLevel());
            dfg.setCol(dfg.getCol()-offset*2-dfg.getLevel());
        }
        return scenicResponse;
    }

    /**
     * 取用户偏好的语音标签；无偏好时取第一个景点第一个播报点的第一个音频标签，
     * 取不到则提示暂无播报数据
     *
     * @param data
     * @return
     */
    private String addVoiceData(ScenicDetailBean data) {

        //取用户偏好标签ID
        String userPreferenceVoiceLabel = SPUtil.getUserPreferenceVoice(mContext,data.getId());
        // A non-empty stored preference for this scenic wins. Otherwise the label of the first
        // audio of the first broadcast point of the first spot is used. Each failure along that
        // chain shows the no-broadcast toast, but only the no-spots case resets the result to
        // null; the other failures return the empty preference as read.
        if (TextUtils.isEmpty(userPreferenceVoiceLabel)) {
            if (data.getMarkers().getSpots() == null || data.getMarkers().getSpots().size() == 0) {
                ToastUtil.showShortToast(mContext, R.string.no_broadcast_data);
                userPreferenceVoiceLabel=null;
            } else {
                ScenicSpotsBean spotsBean = data.getMarkers().getSpots().get(0);
                if (spotsBean != null && spotsBean.getBroadcast_points().size() > 0) {
                    BroadCastPointBean broadCastPointBean = spotsBean.getBroadcast_points().get(0);
                    if (broadCastPointBean != null) {
                        List<AudioBean> audioBeans = broadCastPointBean.getAudios();
                        if (audioBeans != null && audioBeans.size() > 0 ) {
                            userPreferenceVoiceLabel = audioBeans.get(0).getLabel();
                        } else {
                            ToastUtil.showShortToast(mContext, R.string.no_broadcast_data);
                        }
                    } else {
                        ToastUtil.showShortToast(mContext, R.string.no_broadcast_data);
                    }
                } else {
                    ToastUtil.showShortToast(mContext, R.string.no_broadcast_data);
                }
            }
        }
        return userPreferenceVoiceLabel;
    }

    /**
     * 替换所有的网络图片路径为本地路径
     * @param data
     * @return
     */
    private ScenicDetailBean cutNetDataToLocalData(ScenicDetailBean data) {
        // Resolves files inside the scenic's own package folder.
        String rootDirPath = offlineDir + "/scenic/" + data.getId() + "/";
        return cutNetDataToLocalData(rootDirPath,data);
    }

    /**
     * Resolves files inside a parent scenic's package folder, where loadOfflineData(parent_id,
     * scenic_id) also finds the child's JSON.
     */
    private ScenicDetailBean cutNetDataToLocalData(int parent_id,ScenicDetailBean data) {
        String rootDirPath = offlineDir + "/scenic/" + parent_id + "/";
        return cutNetDataToLocalData(rootDirPath,data);
    }

    /**
     * 替换网络图片路径为本地路径
     * @param rootDirPath
     * @param data
     * @return
     */
    private ScenicDetailBean cutNetDataToLocalData(String rootDirPath,ScenicDetailBean data) {
        // Without a storage root or package folder, the record is returned unchanged and keeps its
        // network URLs.
        if (TextUtils.isEmpty(offlineDir) || !(new File(rootDirPath)).exists()) {
            return data;
        }

        // 景区简介位置的图片url和audio url处理
        List<PicBean> pics = data.getPics();
        if (pics != null) {
            int nSize = pics.size();
            for (int i = 0; i < nSize; i++) {
                String pic_url = pics.get(i).getPic_url();
                if (!TextUtils.isEmpty(pic_url)) {
                    pic_url = cutUrl(pic_url,rootDirPath);
                    if ((new File(pic_url)).exists()) {
                        pic_url = "file://" + pic_url;
                        pics.get(i).setPic_url(pic_url);
                    }
                }
            }
            data.setPics(pics);
        }

        String  Thumbnail_id= data.getThumbnail_id();
        if (!TextUtils.isEmpty(Thumbnail_id)) {
            Thumbnail_id = cutUrl(Thumbnail_id,rootDirPath);
            if ((new File(Thumbnail_id)).exists()) {
                Thumbnail_id = "file://" + Thumbnail_id;
                data.setThumbnail_id(Thumbnail_id);
            }
        }

        String intro_pic_id = data.getIntro_pic_id();
        if (!TextUtils.isEmpty(intro_pic_id)) {
            intro_pic_id = cutUrl(intro_pic_id,rootDirPath);
            if ((new File(intro_pic_id)).exists()) {
                intro_pic_id = "file://" + intro_pic_id;
                data.setIntro_pic_id(intro_pic_id);
            }
        }

        // 地图图片url和瓦片地址处理
        String map_pic = data.getMap_pic();
        if (!TextUtils.isEmpty(map_pic)) {
            map_pic = cutUrl(map_pic,rootDirPath);
            if ((new File(map_pic)).exists()) {
                map_pic = "file://" + map_pic;
                data.setMap_pic(map_pic);
            }
        }

        // Unlike the other fields, the tile host is switched to the local root without any
        // existence check.
        data.getTiles_level().setHost("file://" + rootDirPath);

        List<AudioBean> audios = data.getAudios();
        if (audios != null) {
            int nSize = audios.size();
            for (int i = 0; i < nSize; i++) {
                String audio_url = audios.get(i).getAudio_url();
                if (!TextUtils.isEmpty(audio_url)) {
                    audio_url = cutUrl(audio_url,rootDirPath);
                    if ((new File(audio_url)).exists()) {
                        audio_url = "file://" + audio_url;
                        audios.get(i).setAudio_url(audio_url);
                    }
                }
            }
            data.setAudios(audios);
        }

        ScenicInfoBean infoBean = data.getInfo();
        if (infoBean != null) {
            String road_card_pic = infoBean.getRoad_card_pic();
            if (!TextUtils.isEmpty(road_card_pic)) {
                road_card_pic = cutUrl(road_card_pic,rootDirPath);
                if ((new File(road_card_pic)).exists()) {
                    road_card_pic = "file://" + road_card_pic;
                    infoBean.setRoad_card_pic(road_card_pic);
                }
            }

            String road_card_map_pic = infoBean.getRoad_card_map_pic();
            if (!TextUtils.isEmpty(road_card_map_pic)) {
                road_card_map_pic = cutUrl(road_card_map_pic,rootDirPath);
                if ((new File(road_card_map_pic)).exists()) {
                    road_card_map_pic = "file://" + road_card_map_pic;
                    infoBean.setRoad_card_map_pic(road_card_map_pic);
                }
            }

            String road_audio_id = infoBean.getRoad_audio_id();
            if (!TextUtils.isEmpty(road_audio_id)) {
                road_audio_id = cutUrl(road_audio_id,rootDirPath);
                if ((new File(road_audio_id)).exists()) {
                    road_audio_id = "file://" + road_audio_id;
                    infoBean.setRoad_audio_id(road_audio_id);
                }
            }
            data.setInfo(infoBean);
        }

        // spot
        List<ScenicSpotsBean> spots = data.getMarkers().getSpots();
        int nSize = spots.size();
        for (int i = 0; i < nSize; i++) {
            // Spots with can_listen 0 look for media in the secret subfolder, where unZipSecret
            // extracts the archive. In the loaders checkLocked runs before this, so an unlocked
            // record has its decrypted URLs mapped here.
            String rootDirPathSecret = rootDirPath;
            if (spots.get(i).getCan_listen() == 0) {
                rootDirPathSecret = rootDirPath + "/secret/";
            }

            List<BroadCastPointBean> broadcast_points = spots.get(i).getBroadcast_points();
            int nSize2 = broadcast_points.size();
            for (int j = 0; j < nSize2; j++) {
                // Icon, main picture, gallery pictures and audios of every broadcast point resolve
                // against the root chosen for their spot.
                String icon_url = broadcast_points.get(j).getIcon_url();
                if (!TextUtils.isEmpty(icon_url)) {
                    icon_url = cutUrl(icon_url,rootDirPathSecret);
                    if ((new File(icon_url)).exists()) {
                        icon_url = "file://" + icon_url;
                        broadcast_points.get(j).setIcon_url(icon_url);
                    }
                }

                String pic_url = broadcast_points.get(j).getPic_url();
                if (!TextUtils.isEmpty(pic_url)) {
                    pic_url = cutUrl(pic_url,rootDirPathSecret);
                    if ((new File(pic_url)).exists()) {
                        pic_url = "file://" + pic_url;
                        broadcast_points.get(j).setPic_url(pic_url);
                    }
                }

                List<PicBean> picBeanList = broadcast_points.get(j).getPics();
                if (picBeanList != null) {
                    int nSize3 = picBeanList.size();
                    for (int k = 0; k < nSize3; k++) {
                        pic_url = picBeanList.get(k).getPic_url();
                        if (!TextUtils.isEmpty(pic_url)) {
                            pic_url = cutUrl(pic_url,rootDirPathSecret);
                            if ((new File(pic_url)).exists()) {
                                pic_url = "file://" + pic_url;
                                picBeanList.get(k).setPic_url(pic_url);
                            }
                        }
                    }
                }

                List<AudioBean> audioBeanList = broadcast_points.get(j).getAudios();
                if (audioBeanList != null) {
                    int nSize3 = audioBeanList.size();
                    for (int k = 0; k < nSize3; k++) {
                        String audio_url = audioBeanList.get(k).getAudio_url();
                        if (!TextUtils.isEmpty(audio_url)) {
                            audio_url = cutUrl(audio_url,rootDirPathSecret);
                            if ((new File(audio_url)).exists()) {
                                audio_url = "file://" + audio_url;
                                audioBeanList.get(k).setAudio_url(audio_url);
                            }
                        }
                    }
                }
                broadcast_points.get(j).setAudios(audioBeanList);
                broadcast_points.get(j).setPics(picBeanList);

            }
        }
        data.getMarkers().setSpots(spots);

        return data;
    }

    /**
     * 去掉url参数，并将已知的服务器地址前缀替换为本地路径
     * @param
     * @return
     */
    private String cutUrl(String url,String rootDirPath) {
        //如果包含？则去除？之后的参数
        if (url.contains("?")){
            // Drops the query string, e.g. "a/b.mp3?v=2" becomes "a/b.mp3", so the rest can be
            // matched to a file path.
            int endposition = url.indexOf("?");
            url = url.substring(0,endposition);
        }
        // 图片/音频所在的服务器地址
        String urlTitle = "http://image.tourguide.example";
        String urlTitle1 = "http://cdn-a.tourguide.example";
        String urlTitle2 = "http://cdn-b.tourguide.example";
        String urlTitle3 = "http://cdn-c.tourguide.example";
        String urlTitle4 = "https://images.tourguide.example";
        // Any of the five listed server prefixes is replaced by rootDirPath, e.g. prefix +
        // "/img/a.jpg" becomes rootDirPath + "/img/a.jpg". URLs on other hosts come back
        // unchanged, fail the caller's existence check and stay remote.
        if (url.contains(urlTitle)) {
            url = url.replace(urlTitle,rootDirPath);
        }
        if (url.contains(urlTitle1)){
            url = url.replace(urlTitle1,rootDirPath);
        }
        if (url.contains(urlTitle2)) {
            url = url.replace(urlTitle2,rootDirPath);
        }
        if (url.contains(urlTitle3)){
            url = url.replace(urlTitle3,rootDirPath);
        }
        if (url.contains(urlTitle4)){
            url = url.replace(urlTitle4,rootDirPath);
        }

        return url;
    }

   /**
     *  对外提供加载离线数据接口， 读取JSON数据，并且解析成实体
     * @param scenic_id
     * @return
     */
    public ScenicDetailResponseBean loadOfflineData(int scenic_id) {

        // Returns null when storage is unavailable or the package has no <id>.json. Otherwise the
        // whole file is parsed with Gson into a new record, which the caller still has to run
        // through the processing steps.
        ScenicDetailResponseBean scenicDetailsResponse = null;

        if (!TextUtils.isEmpty(offlineDir)) {

            String offlineDataPath = offlineDir + "/scenic/" + scenic_id + "/" + scenic_id + ".json";
            File file = new File(offlineDataPath);
            if (file.exists()) {

                String data = FileUtil.readString(file);// 读取file文件数据为String数据
                Gson gson = new Gson();
                scenicDetailsResponse = gson.fromJson(data, ScenicDetailResponseBean.class);
            }
        }
        return scenicDetailsResponse;
    }

    /**
     * Reads scenic_id's JSON from inside parent_id's package folder, with the same null rules as
     * the single-id overload.
     */
    public ScenicDetailResponseBean loadOfflineData(int parent_id, int scenic_id) {

        ScenicDetailResponseBean scenicDetailsResponse = null;

        if (!TextUtils.isEmpty(offlineDir)) {

            String offlineDataPath = offlineDir + "/scenic/" + parent_id + "/" + scenic_id + ".json";
            File file = new File(offlineDataPath);
            if (file.exists()) {

                String data = FileUtil.readString(file);// 读取file文件数据为String数据
                Gson gson = new Gson();
                scenicDetailsResponse = gson.fromJson(data, ScenicDetailResponseBean.class);
            }
        }
        return scenicDetailsResponse;
    }


    /**
     * 对外提供加载缓存数据接口
     */
    public ScenicDetailResponseBean loadCachedData(int scenic_id) {

        // The cache key is this URL string, which matches what loadScenicDetailData stores after a
        // network load. The result is null when nothing is stored under that key.
        String url = "http://api.tourguide.example/api/scenic/" + scenic_id;
        ACache aCache = ACache.get(mContext) ;

        ScenicDetailResponseBean scenicDetailsResponse = (ScenicDetailResponseBean) aCache.getAsObject(url);
        return scenicDetailsResponse;

    }

    /**
     * 对外提供加载网络数据接口， 返回JSON数据，并且解析成实体
     */
    public ScenicDetailResponseBean loadNetData(int scenic_id) {
        // 网络API数据请求
        ScenicDetailRequestBean requestBean = new ScenicDetailRequestBean();
        //是否需要坐标点和地标点
        requestBean.setMarker(1);
        //是否需要瓦片
        requestBean.setTiles(1);
        // Sends the device position from MainActivity's static lat and lng, together with flags
        // asking for markers and tiles and the access token when one exists.
        requestBean.setParams(new LocationParams(MainActivity.lat+"",MainActivity.lng+"").toString());
        String accessToken = EncryptionManager.getAccessToken(mContext);
        if (!TextUtils.isEmpty(accessToken)) {
            requestBean.setAccess_token(accessToken);
        }
        // The empty anonymous body makes a concrete subclass of JsonAbsRequest that carries the
        // response type argument. LiteHttpUtils.get returns the parsed result directly, so this
        // call blocks and belongs off the main thread.
        JsonAbsRequest<ScenicDetailResponseBean> request = new JsonAbsRequest<ScenicDetailResponseBean>("https://api.tourguide.example/api/scenic/" + scenic_id + "?" + requestBean.toParams()) {
        };
        request.setHeaders(EncryptionManager.getLinkedHashMapAuth());
        ScenicDetailResponseBean scenicDetailsResponse = LiteHttpUtils.getInstance().get(request);
        return scenicDetailsResponse;
    }

    /**
     * 根据获取数据方式判定是否加锁：在线且未解锁时加锁，否则解密数据
     */
    private ScenicDetailResponseBean checkLocked(Boolean isOffLine,ScenicDetailResponseBean scenicDetailResponseBean) {
        // A null record passes through unchanged. Package data is always decrypted; other records
        // are locked when isUnLock is false and decrypted when it is true. Both branches change
        // the record in place and return it.
        if (scenicDetailResponseBean == null) {
            return null;
        }
        if (!isOffLine && !isUnLock) {
            lockSpots(scenicDetailResponseBean);
            return scenicDetailResponseBean;
        } else {
            unLockSpots(scenicDetailResponseBean);

        }
        return scenicDetailResponseBean;
    }

    /**
     * 将不可收听的景点及其播报点标记为加锁
     *
     * @param scenicDetailResponseBean
     */
    private void lockSpots(ScenicDetailResponseBean scenicDetailResponseBean) {
        // Only spots with can_listen 0 are flagged, together with every broadcast point under
        // them, and their text is left as received.
        List<ScenicSpotsBean> spots = scenicDetailResponseBean.getResult().getScenic().getMarkers().getSpots();
        for (ScenicSpotsBean spot : spots) {
            if (spot.getCan_listen() == 0) {
                spot.setIsLocked(true);
                List<BroadCastPointBean> broadCastPointBeans = spot.getBroadcast_points();
                for (BroadCastPointBean poi : broadCastPointBeans) {
                    poi.setIsLock(true);
                }
            }
        }
    }

    /**
     * 景点解锁后，解密数据
     *
     * @param scenicDetailResponseBean
     */
    private void unLockSpots(ScenicDetailResponseBean scenicDetailResponseBean) {
        // For can_listen 0 spots, DESUtil decrypts in place the spot name and each broadcast
        // point's name, intro, picture URLs and audio URLs, and clears the point's lock flag. Any
        // exception is only printed, leaving the fields handled so far decrypted and the rest as
        // they were.
        try {
            DESUtil desUtil = new DESUtil();

            List<ScenicSpotsBean> spots = scenicDetailResponseBean.getResult().getScenic().getMarkers().getSpots();

            for (ScenicSpotsBean spot : spots) {
                if (spot.getCan_listen() == 0) {
                    spot.setName(desUtil.decrypt(spot.getName()));
                    List<BroadCastPointBean> pois = spot.getBroadcast_points();
                    for (BroadCastPointBean poi : pois) {
                        poi.setName(desUtil.decrypt(poi.getName()));
                        poi.setIntro(desUtil.decrypt(poi.getIntro()));
                        poi.setIsLock(false);

                        List<PicBean> pics = poi.getPics();
                        for (PicBean picBean : pics) {
                            picBean.setPic_url(desUtil.decrypt(picBean.getPic_url()));
                        }

                        List<AudioBean> audios = poi.getAudios();
                        for (AudioBean audioBean : audios) {
                            audioBean.setAudio_url(desUtil.decrypt(audioBean.getAudio_url()));
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 将加密景点资源包 secret.zip 解压到 secret 文件夹
     *
     * @param scenicDetailResponseBean
     */
    private void unZipSecret(ScenicDetailResponseBean scenicDetailResponseBean) {
        // Extracts scenic/<id>/secret.zip into scenic/<id>/secret via ZipUtil.unzip. A
        // ZipException is only printed, so callers cannot tell whether the folder was filled.
        int scenic_id = scenicDetailResponseBean.getResult().getScenic().getId();
        String zipPath = mContext.getExternalFilesDir("scenics") + "/scenic/" + scenic_id + "/secret.zip";
        String zipFolder = mContext.getExternalFilesDir("scenics") + "/scenic/" + scenic_id + "/secret";
        try {
            ZipUtil.unzip(zipPath, zipFolder, scenic_id + "ZIP_PASSWORD");
        } catch (ZipException e) {
            e.printStackTrace();
        }

    }

    public void loadScenicDataAsync(final int scenic_id) {
        // onStart runs synchronously on the caller's thread before the task is queued, unlike the
        // parent_id variant, which calls it from onPreExecute.
        if(listener != null){
            listener.onStart();
        }
        AsyncTask<Integer, Void, ScenicDetailResponseBean> task = new AsyncTask<Integer, Void, ScenicDetailResponseBean>() {

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected ScenicDetailResponseBean doInBackground(Integer... params) {
                LogUtil.i("scndbg","OOOFFFBBB====eee");
                // Runs the whole load on the background thread; params[0] is the scenic_id passed
                // to execute.
                ScenicDetailResponseBean scenicDetailResponseBean = loadScenicDetailData(params[0]);
                return scenicDetailResponseBean;
            }

            @Override
            protected void onPostExecute(ScenicDetailResponseBean scenicDetailResponseBean) {
                // Runs on the main thread. The listener is read here, so with no listener set the
                // result is dropped.
                if(listener != null){
                    LogUtil.i("scndbg","OOOFFFBBB====fff");
                    listener.onFinish(scenicDetailResponseBean);
                }
            }
        };
        // An AsyncTask object runs only once and is executed from the main thread, so each call
        // builds a new one.
        task.execute(scenic_id);
    }

    public void loadScenicDataAsync(int scenic_id,final int parent_id) {
        AsyncTask<Integer, Void, ScenicDetailResponseBean> task = new AsyncTask<Integer, Void, ScenicDetailResponseBean>() {

            @Override
            protected void onPreExecute() {
                if(listener != null){
                    listener.onStart();
                }
            }

            @Override
            protected ScenicDetailResponseBean doInBackground(Integer... params) {
                // parent_id comes from the captured final parameter and scenic_id through
                // params[0]. The result goes to onFinish as in the single-id variant.
                ScenicDetailResponseBean scenicDetailResponseBean = loadScenicDetailData(parent_id,params[0]);
                return scenicDetailResponseBean;
            }

            @Override
            protected void onPostExecute(ScenicDetailResponseBean scenicDetailResponseBean) {

                if(listener != null){
                    listener.onFinish(scenicDetailResponseBean);
                }
            }
        };
        task.execute(scenic_id);
    }

    public void setOnLoadScenicDetailDataListener(OnLoadScenicDetailDataListener listener){
        this.listener = listener;
    }

    public ScenicDetailResponseBean loadScenicDetailData(int scenic_id){

        // Package data comes first: if scenic/<id>/<id>.json parses, the record is indexed,
        // decoded and decrypted regardless of isUnLock. The secret archive is then extracted if
        // needed, and media URLs are pointed at local files.
        ScenicDetailResponseBean scenicDetailsResponse = loadOfflineData(scenic_id);
        if (scenicDetailsResponse != null) {
            //当前为离线数据模式
            //1.景点按照加载顺序添加索引
            LogUtil.i("scndbg","OOOFFFCCC==ss==AAA111");
            computeOutDoorSpotIndex(scenicDetailsResponse);

            LogUtil.i("scndbg","OOOFFFCCC====AAA222");
            //2.对国内外坐标偏移量处理
            decodeCoordinate(scenicDetailsResponse);
            LogUtil.i("scndbg","OOOFFFCCC====AAA333");
            //3.处理静锁／解锁数据
            scenicDetailsResponse = checkLocked(true,scenicDetailsResponse);
            LogUtil.i("scndbg","OOOFFFCCC====AAA444");
            //4.加密景点未解压时解压数据包
            File secretdir = new File(offlineDir + "/scenic/" + scenic_id + "/secret/");
            // An existing secret folder is taken as already extracted, so extraction happens at
            // most once per package here.
            if(!secretdir.exists()){
                LogUtil.i("scndbg","OOOFFFCCC====JJJYYY");
                unZipSecret(scenicDetailsResponse);
            }

            LogUtil.i("scndbg","OOOFFFCCC====AAA555");
            //处理地址
            cutNetDataToLocalData(scenicDetailsResponse.getResult().getScenic());
            LogUtil.i("scndbg","OOOFFFCCC====AAA666");
        } else {
            //当前为在线模式
            scenicDetailsResponse = loadCachedData(scenic_id);
            LogUtil.i("scndbg","OOOFFFCCC====bbb=KK=aaa==");
            // A cached record counts only when its country is non-null. It was indexed and decoded
            // before caching, so it goes straight to lock handling and local-path mapping.
            if (scenicDetailsResponse != null && scenicDetailsResponse.getResult().getScenic().getCountry() != null) {
                //处理静锁／解锁数据
                scenicDetailsResponse = checkLocked(false, scenicDetailsResponse);
                //处理地址
                cutNetDataToLocalData(scenicDetailsResponse.getResult().getScenic());
            } else {

                LogUtil.i("scndbg","OOOFFFCCC====bbb=KK=ccc==");
                // 在线模式下，加载网络数据
                scenicDetailsResponse = loadNetData(scenic_id);
                // A network record is indexed and decoded, then cached under the key
                // loadCachedData reads, and only then passed through checkLocked. Its URLs are not
                // mapped to local files, and the method returns null when all three sources fail.
                if (scenicDetailsResponse != null) {

                    LogUtil.i("scndbg","OOOFFFCCC====ccc");
                    //1.景点按照加载顺序添加索引
                    computeOutDoorSpotIndex(scenicDetailsResponse);
                    //2.对国内外坐标偏移量处理
                    decodeCoordinate(scenicDetailsResponse);
                    //3.将请求数据添加到缓存中
                    String url = "http://api.tourguide.example/api/scenic/" + scenic_id;
                    // 10800 seconds gives the cached record a lifetime of three hours.
                    ACache.get(mContext).put(url, scenicDetailsResponse, 10800);

                    //4.处理静锁／解锁数据
                    scenicDetailsResponse = checkLocked(false, scenicDetailsResponse);
                }
            }
        }

        return scenicDetailsResponse;
    }

    public ScenicDetailResponseBean loadScenicDetailData(int parent_id,int scenic_id){
        // Same three-source order as the single-id version, with these differences: the JSON comes
        // from the parent's package, and lock handling runs before indexing and decoding. The
        // secret archive of the record's own id folder is extracted on every load, and local paths
        // are resolved under the parent's folder.
        ScenicDetailResponseBean scenicDetailsResponse = loadOfflineData(parent_id,scenic_id);
        if (scenicDetailsResponse != null) {
            //当前为离线数据模式
            //处理静锁／解锁数据
            scenicDetailsResponse = checkLocked(true,scenicDetailsResponse);
            //景点按照加载顺序添加索引
            computeOutDoorSpotIndex(scenicDetailsResponse);
            //对国内外坐标偏移量处理
            decodeCoordinate(scenicDetailsResponse);

            //解压加密景点数据包
            unZipSecret(scenicDetailsResponse);

            //处理地址
            cutNetDataToLocalData(parent_id,scenicDetailsResponse.getResult().getScenic());

        } else {
            //当前为在线模式
            scenicDetailsResponse = loadCachedData(scenic_id);
            // Here any cached record is accepted, with no country check.
            if(scenicDetailsResponse != null) {
                //处理静锁／解锁数据
                scenicDetailsResponse = checkLocked(false, scenicDetailsResponse);

                //处理地址
                cutNetDataToLocalData(scenicDetailsResponse.getResult().getScenic());
            } else {
                // 在线模式下，加载网络数据
                scenicDetailsResponse = loadNetData(scenic_id);
                if (scenicDetailsResponse != null) {
                    //1.景点按照加载顺序添加索引
                    computeOutDoorSpotIndex(scenicDetailsResponse);
                    //2.对国内外坐标偏移量处理
                    decodeCoordinate(scenicDetailsResponse);
                    //3.将请求数据添加到缓存中
                    String url = "http://api.tourguide.example/api/scenic/" + scenic_id;
                    LogUtil.i("scndbg","hhhccc--"+url);
                    // Cached for three hours under the same key the single-id loader uses, so the
                    // two overloads share cache entries for a scenic id.
                    ACache.get(mContext).put(url,scenicDetailsResponse,10800);

                    //4.处理静锁／解锁数据
                    scenicDetailsResponse = checkLocked(false, scenicDetailsResponse);
                }
            }
        }
        return scenicDetailsResponse;
    }
}
