package com.sylera.ishow.Chat;

import android.text.SpannableStringBuilder;

/**
 * UI sink for chat output. Implementations receive plain text, rich spans, user-enter events,
 * notices and list control calls.
 */
public interface ChatView {
    public abstract void showTip(String str);

    public abstract void addPublicMessage(SpannableStringBuilder spannablestringbuilder);

    public abstract void addPrivateMessage(SpannableStringBuilder spannablestringbuilder);

    public abstract void addSystemMessage(SpannableStringBuilder spannablestringbuilder);

    public abstract void showGiftEffect(String userId, String nickName, String badge, String avatarURL, String avatarURL_140, int richLevel, String badgetURL, String nameColor);

    public abstract void showKickedOut(String s);

    public abstract void showToast(String s);

    public abstract void updatePage();

    public abstract void refreshPage();
}
