package com.sylera.ishow.Chat;

import android.text.SpannableStringBuilder;

/**
 * UI sink for chat output. Implementations receive plain text, rich spans, user-enter events,
 * notices and list control calls.
 */
public interface ChatView {
    public abstract void showMessage(String str);

    public abstract void appendRichText(SpannableStringBuilder spannablestringbuilder);

    public abstract void showRichMessage(SpannableStringBuilder spannablestringbuilder);

    public abstract void showHighlight(SpannableStringBuilder spannablestringbuilder);

    public abstract void showUserEnter(String userId, String nickName, String badge, String avatarURL, String avatarURL_140, int richLevel, String badgetURL, String nameColor);

    public abstract void showSystemMessage(String s);

    public abstract void showNotice(String s);

    public abstract void scrollToBottom();

    public abstract void clearMessages();
}
