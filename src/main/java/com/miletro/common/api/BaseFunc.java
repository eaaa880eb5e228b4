/*
 * Maps a Retrofit string response to an ApiResult for RxJava chains. It takes the body, or the
 * error body on a non-200 status, and parses it with Gson into the given type. When the result is
 * a BaseResp, its code and message are copied, and codes 400 and 401 also open the login screen. A
 * non-200 status then overrides the code and message.
 */
package com.miletro.common.api;

import android.content.Intent;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.miletro.common.api.base.ApiResult;
import com.miletro.common.api.base.BaseListData;
import com.miletro.common.api.base.BaseResp;
import com.miletro.common.utils.GsonUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import io.reactivex.functions.Function;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Response;

public class BaseFunc implements Function<Response<String>, ApiResult> {
    private final String TAG = "BaseFunc";
    private final Type type;
    public BaseFunc(Type type) {
        this.type = type;
    }
    @Override
    public ApiResult apply(Response<String> response) {
        String data = response.body();
        ApiResult res = new ApiResult();
        res.setHttpCode(response.code());
        if(response.code()!=HttpStatus.OK){
            try {
                // If this read fails, data stays null, Gson parses null to null, and the result
                // ends up carrying null data.
                data = response.errorBody().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Object parsed = null;
        try{
            parsed =  GsonUtil.getInstance().getGson().fromJson(data, type);
            if(parsed instanceof BaseResp){
                res.setCode(((BaseResp) parsed).getCode());
                res.setMsg(((BaseResp) parsed).getMsg());
                res.setData(parsed);
                // Navigation happens in addition to returning the result, so callers still receive
                // the 400 or 401 code.
                if(res.getCode()== ResultCode.NEED_LOGIN||res.getCode()== ResultCode.TOKEN_ILLEGAL){
                    ARouter.getInstance().build("/activity/login").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation();
                }
            }else if(parsed instanceof BaseListData || parsed instanceof List){
                res.setData(parsed);
            }else{
                // Raw JSON text is kept when the target type is none of the known wrappers.
                res.setData(data);
            }
        }catch (JsonSyntaxException j){
            Log.e(TAG,"数据解析失败=="+j.getMessage());
            res.setMsg("数据解析失败,不是合法的Json");
            j.printStackTrace();
            try {
                Log.e(TAG, "apply: try2");
                // This second parse as BaseResp only feeds the non-200 branch below and never sets
                // data.
                parsed = GsonUtil.getInstance().getGson().fromJson(data, new TypeToken<BaseResp>() {}.getType());
            }catch (JsonSyntaxException s){
                Log.e(TAG,"数据解析失败=="+j.getMessage());
                s.printStackTrace();
            }
        }
        if(response.code()!=HttpStatus.OK){
            // For example, a 500 status gives 接口调用失败,返回(500) with code -200, unless the body
            // parsed as a BaseResp, whose own code and message then replace these.
            res.setMsg("接口调用失败,返回("+response.code()+")");
            if(parsed instanceof BaseResp){
                res.setCode(((BaseResp) parsed).getCode());
                res.setMsg(((BaseResp) parsed).getMsg());
            }else{
                res.setCode(HttpStatus.ERROR);
            }
        }
        return res;
    }
}
