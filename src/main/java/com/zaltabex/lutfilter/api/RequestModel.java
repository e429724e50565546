/*
 * Fetches filter categories, and the filters of one category, from a remote API through a Retrofit
 * service built once in the static initializer, and turns each JSON reply into a model list for a
 * callback. Each request sends the app's package name, a millisecond timestamp and a random
 * 32-character nonce. Replies are parsed from a top-level "data" array. Items that fail to parse
 * are logged and skipped, while a null reply or a malformed top level is reported as a failure.
 */
package com.zaltabex.lutfilter.api;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.zaltabex.lib_net.common.ResponseObserver;
import com.zaltabex.lib_net.common.RetrofitUtils;
import com.zaltabex.libbasecoreui.baseswitch.GeneratorUtil;
import com.zaltabex.libbasecoreui.listener.BaseCallBackListener;
import com.zaltabex.lutfilter.util.FilterInitUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

/**
 * description：请求网络
 */
public class RequestModel{

    private static final String BASE_URL = "http://static-api.example/api/v1/";
    /**
     * Public and static: it is created by the static initializer and shared by every request.
     */
    public  static ApiService apiService;

    static {
        // Runs once when the class loads, so the service exists before either query runs.
        createApiServices();
    }

    public static Retrofit.Builder getDefault() {
        // Builder for the fixed base URL; the queries below receive their replies as a String.
        return RetrofitUtils.getRetrofitStringBuilder(BASE_URL);
    }

    private static void createApiServices(){
        // The null check makes repeat calls do nothing after the first creation.
        if (apiService == null) {
            apiService = getDefault().build().create(ApiService.class);
        }
    }

    /**
     * Loads the category list for the id that FilterInitUtil.getFilterCategoryId returns; each
     * reply ends in exactly one call to the listener's onSuccess or onFailed.
     */
    public static void queryMaterialList(BaseCallBackListener<List<CategoryInfo>> baseCallBackListener){
        createApiServices();
        // The timestamp and nonce are made fresh for every call.
        String timestamp = String.valueOf(System.currentTimeMillis());
        String nonce = GeneratorUtil.randomSequence(32);
        String packageName = AppUtils.getAppPackageName();
        String filterCategoryId = FilterInitUtil.getFilterCategoryId();
        apiService.queryMaterialDir(packageName,filterCategoryId, timestamp, nonce)
                .subscribe(new ResponseObserver<String>() {
                    @Override
                    public void onSuccess(String result) {
                        if (result == null) {
                            baseCallBackListener.onFailed("请求失败");
                            return;
                        }
                        try {
                            List<CategoryInfo> materialList = new ArrayList<>();
                            JSONObject jsonObject=new JSONObject(result);
                            // getJSONArray throws when "data" is missing or is not an array, which
                            // lands in the outer catch and onFailed.
                            JSONArray data = jsonObject.getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                try {
                                    // Each item has its own try, so an item missing _id, cover or
                                    // category_name is dropped while the rest are kept; optString
                                    // gives an empty string for optional fields that are absent.
                                    JSONObject itemJson = (JSONObject) data.get(i);
                                    // 素材id
                                    String _id = itemJson.getString("_id");
                                    String cover = itemJson.getString("cover");
                                    String categoryName = itemJson.getString("category_name");
                                    // The detail page's texts and colours are read where the server sends them.
                                    materialList.add(new CategoryInfo(_id, categoryName, itemJson.optString("sub_name"), itemJson.optString("title_bg_color"), itemJson.optString("bg_color"), itemJson.optString("des"), cover));
                                } catch (JSONException e) {
                                    LogUtils.e("json解析失败");
                                    e.printStackTrace();
                                }
                            }
                            // Delivered even when every item was dropped, so the listener may
                            // receive an empty list.
                            baseCallBackListener.onSuccess(materialList);
                        } catch (JSONException e) {
                            baseCallBackListener.onFailed("请求失败");
                            return;
                        }
                    }

                    @Override
                    public boolean isShowToast() {
                        return false;
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // The failure is logged with its code and message, then only the message
                        // is passed on.
                        LogUtils.d("request failed, message:" + msg + ", code:" + code);
                        baseCallBackListener.onFailed(msg);
                    }
                });
    }
    /**
     * Loads the filters of the given category and passes the fixed values 1 and 100 after the
     * nonce. Unlike the category query, it does not call createApiServices and relies on the
     * static initializer for apiService.
     */
    public static void queryMaterialList(String categoryId,BaseCallBackListener<List<FilterInfo>> baseCallBackListener){
        String timestamp = String.valueOf(System.currentTimeMillis());
        String nonce = GeneratorUtil.randomSequence(32);
        String packageName = AppUtils.getAppPackageName();
        LogUtils.d("category id: " + categoryId);
        apiService.queryFilterList(packageName,categoryId, timestamp, nonce,1,100)
                .subscribe(new ResponseObserver<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The whole raw reply is logged before parsing.
                        LogUtils.d("result: " + result);
                        if (result == null) {
                            baseCallBackListener.onFailed("请求失败");
                            return;
                        }
                        try {
                            List<FilterInfo> materialList = new ArrayList<>();
                            JSONObject jsonObject=new JSONObject(result);
                            JSONArray data = jsonObject.getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                try {
                                    JSONObject itemJson = (JSONObject) data.get(i);
                                    // 素材id
                                    String _id = itemJson.getString("_id");
                                    String cover = itemJson.getString("cover");
                                    // Six string fields are required here: _id, cover, preview,
                                    // zip_path, material_name and material_alias; missing any one
                                    // of them drops the item.
                                    String preview = itemJson.getString("preview");
                                    String zipPath = itemJson.getString("zip_path");
                                    String materialName = itemJson.getString("material_name");
                                    String materialAlias = itemJson.getString("material_alias");
                                    materialList.add(new FilterInfo(_id, materialName, materialAlias,cover,preview,zipPath));
                                } catch (JSONException e) {
                                    LogUtils.e("json解析失败");
                                    e.printStackTrace();
                                }
                            }
                            // As in the category query, the list may be empty if every item failed
                            // to parse.
                            baseCallBackListener.onSuccess(materialList);
                        } catch (JSONException e) {
                            baseCallBackListener.onFailed("请求失败");
                            return;
                        }
                    }

                    @Override
                    public boolean isShowToast() {
                        return false;
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // Unlike the category query, failures are not logged here.
                        baseCallBackListener.onFailed(msg);
                    }
                });
    }
}
