/*
 * Exposes two JavaScript calls to a HelpFragment's WebView. WebView runs these calls off the main
 * thread, so each one posts its work to owner.handler. That work then calls openQqChat or
 * loadHelpType on the fragment.
 */
package com.sylera.ishow.ui.fragment;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.sylera.ishow.view.BaseJsObject;

class JsBridge extends BaseJsObject
{

    public JsBridge(HelpFragment webhost, Context context, WebView webview)
    {
        super(context, webview);
        owner = webhost;
    }

    @Override
    @JavascriptInterface
    public void openqq(final String qq)
    {
        owner.handler.post(new Runnable()
        {

            public void run()
            {
                owner.openQqChat(qq);
            }

        });
    }

    @JavascriptInterface
    public void openview(final String url)
    {
        owner.handler.post(new Runnable()
        {

            public void run()
            {
                owner.loadHelpType(url);
            }

    
        });
    }

    final HelpFragment owner;
}
