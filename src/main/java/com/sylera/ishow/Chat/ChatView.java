package com.sylera.ishow.Chat;

import android.text.SpannableStringBuilder;

/**
 * UI sink for chat output. Implementations receive plain text, rich spans, gift effects,
 * notices and list control calls.
 */
public interface ChatView {
    public abstract void showTip(String str);

    public abstract void addPublicMessage(SpannableStringBuilder spannablestringbuilder);

    public abstract void addPrivateMessage(SpannableStringBuilder spannablestringbuilder);

    public abstract void addSystemMessage(SpannableStringBuilder spannablestringbuilder);

    public abstract void showGiftEffect(String gid, String amount, String other, String giftTime, String phoneUrl, int phoneType, String giftVer, String senderId);

    public abstract void showKickedOut(String s);

    public abstract void showToast(String s);

    public abstract void updatePage();

    public abstract void refreshPage();
}
