/*
 * Reports a payment result string to the pay server in the background and shows a success or
 * failure message when the reply arrives. doInBackground calls postPayResult, and onPostExecute
 * passes its reply text, or null after any exception, to showPayResult. The activity's user and
 * httpClient must be ready before execute.
 */
package com.sylera.ishow.ui;

import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import com.sylera.ishow.util.DialogUtils;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

class AlipayReturnTask extends AsyncTask {
    final PayWebViewActivity activity;
    private final String result;
    
    AlipayReturnTask(PayWebViewActivity activity, String result) {
        this.activity = activity;
        this.result = result;
    }
    
    protected String postPayResult(Void... params) {
        Map<String, String> args = new HashMap<String, String>();
        // The result string given to the constructor is posted unchanged, next to the user's hex
        // id.
        args.put("result", result);
        args.put("user_hex", activity.user.getUser_hex());
        
        HttpPost httpPost = null;
        try {
            httpPost = new HttpPost("https://pay.example/ways/alipay_m_return.php");
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            for (Entry<String,String> entry : args.entrySet()) {
                pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
            httpPost.setEntity(new UrlEncodedFormEntity(pairs, HTTP.UTF_8));
            HttpResponse response = activity.httpClient.execute(httpPost);
            String resData = EntityUtils.toString(response.getEntity());
            // The reply is returned as plain text without parsing; showPayResult only searches it.
            return resData;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    protected void showPayResult(String result) {
        // Success means the reply contains "success" anywhere. For example "ok:success" counts as
        // success and "fail" as failure. A null from a failed request also counts as failure.
        String msg = ( result != null && result.indexOf("success") >= 0 ? "支付成功" : "支付失败");
        DialogUtils.showMessage(activity, msg);
    }
    
    @Override
    protected Object doInBackground(Object... params) {
        return postPayResult();
    }
    
    @Override
    protected void onPostExecute(Object result) {
        showPayResult((String) result);
    }

}
