/*
 * Once the welcome image has loaded, builds a chat line announcing a user's arrival with the image
 * set inline, adds it as a public message through the ChatManager's chat view, and then lets the
 * base callback finish.
 */
package com.sylera.ishow.Chat;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.view.ChatClickSpan;

import tv.qunxing.meimei.R;

class WelcomeImageCallback extends BitmapAjaxCallback {
    final ChatManager owner;
    private final String userName;
    private final String roomName;
    private final Anchor anchor;

    WelcomeImageCallback(ChatManager chatManager, String userName, String roomName, Anchor anchor) {
        owner = chatManager;
        this.userName = userName;
        this.roomName = roomName;
        this.anchor = anchor;
    }

    @Override
    protected void callback(String str, ImageView imageview, Bitmap bitmap, AjaxStatus status) {
        BitmapDrawable bitmapdrawable = new BitmapDrawable(owner.context.getResources(), bitmap);
        // The bounds equal the intrinsic size, so the image is drawn unscaled.
        bitmapdrawable.setBounds(0, 0, (int) (1.0D * bitmapdrawable.getIntrinsicWidth()), (int) (1.0D * bitmapdrawable.getIntrinsicHeight()));
        // The literal text "image" is a placeholder that the ImageSpan below draws over.
        String str1 = (new StringBuilder("欢迎 ")).append(userName).append("开着 ").append(roomName).append("image").append("   ").append("闪亮登场").toString();
        SpannableStringBuilder spannablestringbuilder = new SpannableStringBuilder();
        SpannableString spannablestring = new SpannableString(str1);
        // Offsets are prefix lengths: with userName Ann and roomName Car, the click span covers 3
        // to 6, the colour span 9 to 12 and the image span 12 to 17; flag 33 is
        // SPAN_EXCLUSIVE_EXCLUSIVE.
        spannablestring.setSpan(new ChatClickSpan(owner.context, anchor, 0), "欢迎 ".length(), ("欢迎 " + userName).length(), 33);
        spannablestring.setSpan(new ForegroundColorSpan(owner.context.getResources().getColor(R.color.talk_nick_color)), ("欢迎 " + userName + "开着 ").length(), ("欢迎 " + userName + "开着 " + roomName).length(), 33);
        // Alignment 1 is ALIGN_BASELINE.
        spannablestring.setSpan(new ImageSpan(bitmapdrawable, 1), ("欢迎 " + userName + "开着 " + roomName).length(), ("欢迎 " + userName + "开着 " + roomName + "image").length(), 33);
        spannablestringbuilder.append(spannablestring);
        owner.chatView.addPublicMessage(spannablestringbuilder);

        super.callback(str, imageview, bitmap, status);
    }
}
