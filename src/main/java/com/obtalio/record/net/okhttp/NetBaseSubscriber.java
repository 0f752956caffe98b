/*
 * Consumes NetResponse values and routes them by code: 200 goes to onSuccess, 0 goes to onFail,
 * 403 goes to NetManager's relogin listener, and any other code goes to onOtherResponse, which
 * ends in onFail. The inner OnError turns stream errors into messages and also ends in onFail.
 * onFail shows a Toast, so these callbacks must run on the main thread, as NetBaseSubscription
 * arranges. Subclasses override onSuccess, and optionally onFail or onOtherResponse.
 */
package com.obtalio.record.net.okhttp;

import android.widget.Toast;

import io.reactivex.rxjava3.functions.Consumer;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeoutException;

/****************************************
 * 功能说明: 网络订阅基类 对onNext 按响应码进行二次处理，
 *         绑定默认的onError
 ****************************************/
public class NetBaseSubscriber<T extends NetResponse> implements Consumer<T> {

    /**
     * Passed as the error consumer next to this subscriber; as an inner class, its onFail calls
     * reach this instance's overrides.
     */
    public NetBaseSubscriber<T>.OnError<Throwable> mOnError = new OnError<>();
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
    /**
     * Used when the response is null or its message is null.
     */
    public static String errorMsg = "网络异常,请重新尝试";


    @Override
    public void accept(T response) {

        if (response == null) {
            onFail(errorMsg);
        } else {
            int code = response.code;
            switch (code) {
                case 200:
                    //在成功里面就不用在onNext 里面判断了
                    onSuccess(response);
                    break;
                case 0:
                    onFail(response.message);

                    break;
                // No onFail here, so when no listener is set a 403 produces no message at all.
                case 403:
                    // 需要重新登录
                    if(NetManager.shareInstance().getReLoginListener() != null){
                        NetManager.shareInstance().getReLoginListener().onRelogin();
                    }
                    break;
                default:
                    onOtherResponse(code, response.message);
            }

        }
    }

    public void onSuccess(T o) {

    }

    public void onFail(String errorMsg) {

        // The parameter shadows the static field, so this.errorMsg reads the static fallback.
        Toast toast = errorMsg != null ? Toast.makeText(NetManager.shareInstance().getApplicationContext(), errorMsg,
                Toast.LENGTH_SHORT):
                Toast.makeText(NetManager.shareInstance().getApplicationContext(), this.errorMsg,
                        Toast.LENGTH_SHORT);

        toast.show();
    }

    public void onOtherResponse(int code, String errorMsg) {
        onFail(errorMsg);
    }

    //用于对错误进行封装
    public class OnError<Throwable> implements Consumer<java.lang.Throwable> {
        @Override
        public void accept(java.lang.Throwable error) {

            if (error != null) {
                if (error instanceof UnknownHostException
                        || error instanceof UnknownServiceException) {
                    onFail("当前网络不可用");
                } else if (error instanceof TimeoutException
                        || error instanceof SocketTimeoutException) {
                    onFail("请求超时，确保网络畅通后重试");
                } else {
                    // Any other error, HTTP errors included, is shown with toString(), that is,
                    // its class name and message.
                    onFail(error.toString());
                }
            } else {
                onFail("网络异常!");
            }
        }
    }


}
