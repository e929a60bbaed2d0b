/*
 * Asks the pay server for Alipay order parameters off the main thread, then either alerts the user
 * or passes the returned parameters to AlipayPayThread. doInBackground runs fetchPayParams, and
 * its JSONObject, or null, goes through onPostExecute to handleOrderResponse on the main thread.
 * The task reads the activity's user and httpClient, so both must be set before execute is called.
 */
package com.sylera.ishow.ui;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import com.sylera.ishow.util.DeviceInfo;
import com.sylera.ishow.util.ToastUtils;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

class AlipayOrderTask extends AsyncTask {
    final PayWebViewActivity activity;
    /**
     * Sent as the amount form field; fetchPayParams replaces a null or empty value with "100".
     */
    private final String amount;

    AlipayOrderTask(PayWebViewActivity activity, String amount) {
        this.activity = activity;
        this.amount = amount;
    }

    protected JSONObject fetchPayParams(Void... params) {
        String amt = TextUtils.isEmpty(amount) ? "100" : amount;

        // The fields sit in a HashMap, so their order in the posted body is not fixed.
        Map<String, String> param = new HashMap<String, String>();
        param.put("user_id", activity.user.getUserid());
        param.put("user_id2", activity.user.getUserid());
        param.put("amount", amt);
        param.put("client_info", DeviceInfo.buildJsonInfo(activity));
        param.put("user_hex", activity.user.getUser_hex());
        
        HttpPost httpPost = null;
        try {
            httpPost = new HttpPost("https://pay.example/ways/alipay_m_pay.php");
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            for (Entry<String,String> entry : param.entrySet()) {
                pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
            // The pairs are sent as a form-encoded body in UTF-8, so non-ASCII values are
            // percent-encoded as UTF-8 bytes.
            httpPost.setEntity(new UrlEncodedFormEntity(pairs, HTTP.UTF_8));
            HttpResponse response = activity.httpClient.execute(httpPost);
            String resData = EntityUtils.toString(response.getEntity());
            // The whole reply body must be a single JSON object; anything else throws
            // JSONException, which is caught below.
            return new JSONObject(resData);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception, including a reply that is not JSON, ends here with null, which
        // handleOrderResponse reports to the user in an alert.
        return null;
    }
    
    protected void handleOrderResponse(JSONObject result) {
                if (result == null) {
                    ToastUtils.showAlert(activity, "支付失败，请稍后再试");
                    return;
                }
                // optInt returns 0 when status is missing or not a number, so such replies also
                // take this branch and show the raw JSON.
                if (result.optInt("status") == 0) {
                    ToastUtils.showAlert(activity, result.toString());
                } else {
                    // Every backslash is removed before payment, so a value such as a\/b reaches
                    // the pay thread as a/b.
                    final String params = result.optString("params").replace("\\", "");
                    // The pay call gets its own thread because handleOrderResponse runs on the
                    // main thread.
                    Thread payThread = new AlipayPayThread(this, params);
                    payThread.start();
                }
    }
    
    @Override
    protected Object doInBackground(Object... params) {
        return fetchPayParams();
    }
    
    @Override
    protected void onPostExecute(Object result) {
        handleOrderResponse((JSONObject) result);
        
    }

}
