/*
 * Uploads tracks stored locally through LitePal to the server and deletes each one once the server
 * accepts it. onHandleIntent runs on the IntentService worker thread and reads every TraceName row
 * along with its TracePoint and TracePhoto rows. It posts them as form data to Constants.AddRoute
 * with a cookie built from Constants.jSESSIONID. Which of four request shapes is sent depends on
 * whether the track has a preview image and whether it has photos. Outcomes reach the static
 * serviceCallBack as "SUCCESS", "FAIL" or "NONE", possibly several per intent, so setCallBack must
 * run before the service handles an intent.
 */
package com.lannonia.keqiaoapplication.ui.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.lannonia.keqiaoapplication.database.TraceName;
import com.lannonia.keqiaoapplication.database.TracePhoto;
import com.lannonia.keqiaoapplication.database.TracePoint;
import com.lannonia.keqiaoapplication.utils.Constants;
import com.lannonia.keqiaoapplication.utils.Tools;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

public class UploadIntentService extends IntentService {
    /**
     * Static, so a callback set through any instance is seen by whichever instance the system
     * creates. Every outcome path calls it directly, so it must be set before an intent is
     * handled.
     */
    static ServiceCallBack serviceCallBack;

    public UploadIntentService() {
        // The name is given to the worker thread, and queued intents are handled one at a time in
        // order.
        super("UploadIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {

        // Every stored track is processed whatever the intent carries; a null or empty result
        // reports "NONE" once and sends nothing.
        List<TraceName> traceNameList = LitePal.findAll(TraceName.class);
        if (traceNameList!=null && traceNameList.size()>0){
            for (TraceName traceName : traceNameList) {
                Log.d("kehoawan", "" + traceNameList.size());

                // Points and photos are linked to their track by the traceName_id column, matched
                // against the track's id.
                List<TracePoint> TracePointList = LitePal.where("traceName_id=?", String.valueOf(traceName.getId())).find(TracePoint.class);
                if (TracePointList != null && TracePointList.size()>=1) {

                    List<TracePhoto> tracePhotoList = LitePal.where("traceName_id=?", String.valueOf(traceName.getId())).find(TracePhoto.class);
                    // Maps upload file name to local file. Keys are the photo's time plus ".jpg",
                    // so two photos with the same time end up as one entry, and the later photo
                    // wins.
                    Map<String, File> mapFile = new HashMap<>();
                    if (tracePhotoList !=null && tracePhotoList.size()>0) {
                        for (TracePhoto tracePhoto : tracePhotoList) {

                            String photoName = tracePhoto.getPath();
                            File photoFile;
                            // The path is used as is when its last dot comes after the first
                            // character; otherwise ".jpg" is appended. For example, "/x/p123"
                            // becomes "/x/p123.jpg" and "/x/p123.png" is kept. A dot in a folder
                            // name also counts, so "/x.d/p123" is kept unchanged.
                            if (photoName.lastIndexOf(".")>0) {
                                photoFile = new File(photoName);
                            } else {
                                photoFile = new File(photoName + ".jpg");
                            }

                            mapFile.put(tracePhoto.getTime()+".jpg", photoFile);

                        }
                    }

                    String trackPreviewFileName = traceName.getTrackPreviewFile();


                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "multipart/form-data");
                    // The session id here is the one the web page handed over through
                    // MineWebFragment's httpCall bridge.
                    headers.put("Cookie", "JSESSIONID="+ Constants.jSESSIONID);

                    Map<String, String> params = new HashMap<>();
                    params.put("trackName", traceName.getName());
                    params.put("trackTime", traceName.getDate());
                    params.put("trackDuration", String.valueOf(traceName.getTime()));
                    // Formatted to two decimals in the default locale, so a length of 3.456 gives
                    // "3.46km".
                    params.put("trackLength", String.format("%.2f", traceName.getLength()) + "km");
                    // All points go as a single JSON array string that Gson builds from the entity
                    // list.
                    params.put("trackPoints", new Gson().toJson(TracePointList));
                    // City and county are joined with " - ", for example "A - B".
                    params.put("trackArea", traceName.getCity()+" - "+traceName.getCounty());

                    // Four request shapes follow: photos without a preview, no files at all,
                    // photos plus a preview, and the preview alone.
                    if (Tools.isBlank(trackPreviewFileName)) {
                        if (mapFile.size()>0) {
                            // The photo rows are also sent as JSON in trackPictures, while the
                            // image files go under trackPicturesFiles with their time-based names.
                            params.put("trackPictures", new Gson().toJson(tracePhotoList));
                            // The callback form of execute returns before the response arrives.
                            // The loop therefore moves on to the next track while this request is
                            // in flight, and results for several tracks can come back in any
                            // order.
                            OkHttpUtils.post().files("trackPicturesFiles", mapFile)
                                    .url(Constants.AddRoute)
                                    .params(params)
                                    .headers(headers)
                                    .build()
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            e.printStackTrace();
                                            // On a request error the local rows are kept, so the
                                            // next intent reads and sends this track again.
                                            serviceCallBack.callback("FAIL");
                                            Log.d("kehoawan", "" + e.getMessage());
                                        }


                                        @Override
                                        public void onResponse(String response, int id) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(response);
                                                // get throws JSONException when "code" is missing,
                                                // and so does a body that is not JSON; both end up
                                                // as "FAIL" in the catch. equals matches only when
                                                // the value is the string "SUCCESS".
                                                Object code = jsonObject.get("code");
                                                if (code.equals("SUCCESS")) {
                                                    // In the two branches that send photos the callback
                                                    // fires before the rows are deleted; in the other
                                                    // two it fires after.
                                                    serviceCallBack.callback("SUCCESS");
                                                    // Removes the track row, then its points and photo
                                                    // rows by traceName_id; image files on disk are left
                                                    // in place.
                                                    LitePal.deleteAll(TraceName.class, "id=?", String.valueOf(traceName.getId()));
                                                    LitePal.deleteAll(TracePoint.class, "traceName_id=?", String.valueOf(traceName.getId()));
                                                    LitePal.deleteAll(TracePhoto.class, "traceName_id=?", String.valueOf(traceName.getId()));
                                                } else {
                                                    serviceCallBack.callback("FAIL");
                                                    Log.d("kehoawan", response);
                                                }

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                serviceCallBack.callback("FAIL");
                                            }
                                        }
                                    });
                        } else {
                            // No files are attached, so only the form fields and headers are
                            // posted.
                            OkHttpUtils.post().url(Constants.AddRoute)
                                    .params(params)
                                    .headers(headers)
                                    .build()
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            e.printStackTrace();
                                            serviceCallBack.callback("FAIL");
                                        }

                                        @Override
                                        public void onResponse(String response, int id) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(response);
                                                Object code = jsonObject.get("code");
                                                if (code.equals("SUCCESS")) {
                                                    LitePal.deleteAll(TraceName.class, "id=?", String.valueOf(traceName.getId()));
                                                    LitePal.deleteAll(TracePoint.class, "traceName_id=?", String.valueOf(traceName.getId()));
                                                    LitePal.deleteAll(TracePhoto.class, "traceName_id=?", String.valueOf(traceName.getId()));
                                                    serviceCallBack.callback("SUCCESS");
                                                } else {
                                                    serviceCallBack.callback("FAIL");
                                                    Log.d("kehoawan", response);
                                                }

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                serviceCallBack.callback("FAIL");
                                            }
                                        }
                                    });
                        }
                    } else {

                        // Keyed by the stored preview path itself; this map is used only by the
                        // preview-only request below.
                        Map<String, File> mapFilePreview = new HashMap<>();
                        File trackPreviewFile = new File(trackPreviewFileName);
                        mapFilePreview.put(traceName.getTrackPreviewFile(), trackPreviewFile);

                        if (mapFile.size()>0) {
                            params.put("trackPictures", new Gson().toJson(tracePhotoList));
                            // Photos go under trackPicturesFiles, and the preview is added as one
                            // trackPreviewFile part named by its stored path.
                            OkHttpUtils.post().files("trackPicturesFiles", mapFile)
                                    .addFile("trackPreviewFile", traceName.getTrackPreviewFile(), trackPreviewFile)
                                    .url(Constants.AddRoute)
                                    .params(params)
                                    .headers(headers)
                                    .build()
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            e.printStackTrace();
                                            serviceCallBack.callback("FAIL");
                                            Log.d("kehoawan", "" + e.getMessage());
                                        }

                                        @Override
                                        public void onResponse(String response, int id) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(response);
                                                Object code = jsonObject.get("code");
                                                if (code.equals("SUCCESS")) {
                                                    serviceCallBack.callback("SUCCESS");
                                                    LitePal.deleteAll(TraceName.class, "id=?", String.valueOf(traceName.getId()));
                                                    LitePal.deleteAll(TracePoint.class, "traceName_id=?", String.valueOf(traceName.getId()));
                                                    LitePal.deleteAll(TracePhoto.class, "traceName_id=?", String.valueOf(traceName.getId()));
                                                } else {
                                                    serviceCallBack.callback("FAIL");
                                                    Log.d("kehoawan", response);
                                                }

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                serviceCallBack.callback("FAIL");
                                            }
                                        }
                                    });
                        } else {
                            // Sends only the preview under trackPreviewFile, with no trackPictures
                            // field.
                            OkHttpUtils.post().files("trackPreviewFile", mapFilePreview)
                                    .url(Constants.AddRoute)
                                    .params(params)
                                    .headers(headers)
                                    .build()
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            e.printStackTrace();
                                            serviceCallBack.callback("FAIL");
                                        }

                                        @Override
                                        public void onResponse(String response, int id) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(response);
                                                Object code = jsonObject.get("code");
                                                if (code.equals("SUCCESS")) {
                                                    LitePal.deleteAll(TraceName.class, "id=?", String.valueOf(traceName.getId()));
                                                    LitePal.deleteAll(TracePoint.class, "traceName_id=?", String.valueOf(traceName.getId()));
                                                    LitePal.deleteAll(TracePhoto.class, "traceName_id=?", String.valueOf(traceName.getId()));
                                                    serviceCallBack.callback("SUCCESS");
                                                } else {
                                                    serviceCallBack.callback("FAIL");
                                                    Log.d("kehoawan", response);
                                                }

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                serviceCallBack.callback("FAIL");
                                            }
                                        }
                                    });
                        }
                    }
                } else {
                    // A track with no points is deleted locally and reported as "NONE" without any
                    // request. With several tracks, the callback can therefore receive "NONE"
                    // alongside upload results.
                    traceName.delete();
                    serviceCallBack.callback("NONE");
                }
            }
        }else {
            // Reached only when no track rows exist at all.
            serviceCallBack.callback("NONE");
        }



    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Receives one status string for each outcome: "SUCCESS", "FAIL" or "NONE".
     */
    public interface ServiceCallBack {
        void callback(String result);
    }

    /**
     * An instance method that writes the static field, so the callback stays in place for every
     * later instance until it is replaced.
     */
    public void setCallBack(ServiceCallBack callBack) {
        UploadIntentService.serviceCallBack = callBack;
    }

}
