/*
 * Vertical LinearLayout that draws a comment's replies, one TextView per CommentInfo. setData
 * removes the old lines and builds new ones in list order. Each line names the author and, when
 * toNickname is non-empty, the person being answered. A line's click reports its index and
 * CommentInfo to the listener. The listener is read at click time, so it can be set before or
 * after setData.
 */
package com.example.threelibrary.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The replies under a comment, one line each: "name: text", or "name 回复 other: text" for a reply
 * to another reply. Tapping a line hands that reply to the listener.
 */
public class CommentListTextView extends LinearLayout {
    private OnCommentClickListener listener;

    public CommentListTextView(Context context) {
        this(context, null);
    }

    public CommentListTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(List<CommentInfo> data) {
        // The old lines go first, so calling setData again replaces the lines instead of adding to
        // them.
        removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            final int position = i;
            final CommentInfo info = data.get(i);
            TextView line = new TextView(getContext());
            // A null or empty toNickname gives "A: hi", while toNickname B gives "A 回复 B: hi".
            String who = info.getToNickname() == null || info.getToNickname().isEmpty()
                    ? info.getNickname() : info.getNickname() + " 回复 " + info.getToNickname();
            line.setText(who + ": " + info.getContent());
            line.setOnClickListener(v -> {
                // onCommentItemClick is the only listener method this class calls; a line with no
                // listener set does nothing when tapped.
                if (listener != null) {
                    listener.onCommentItemClick(position, info);
                }
            });
            addView(line);
        }
    }

    public void setOnCommentClickListener(OnCommentClickListener listener) {
        this.listener = listener;
    }

    public interface OnCommentClickListener {
        void onOtherClick(View view);

        void onToNickNameClick(int position, CommentInfo mInfo);

        void onNickNameClick(int position, CommentInfo mInfo);

        void onCommentItemClick(int position, CommentInfo mInfo);
    }

    /** One reply: its id, author, text and the reply it answers. */
    public static class CommentInfo {
        private int id;
        private String uuid;
        private String content;
        private String nickname;
        private String toNickname;
        private String toUuid;

        public CommentInfo setId(int id) {
            this.id = id;
            return this;
        }

        public CommentInfo setUuid(String uuid) {
            this.uuid = uuid;
            return this;
        }

        public CommentInfo setContent(String content) {
            this.content = content;
            return this;
        }

        public CommentInfo setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public CommentInfo setToNickname(String toNickname) {
            this.toNickname = toNickname;
            return this;
        }

        public CommentInfo setToUuid(String toUuid) {
            this.toUuid = toUuid;
            return this;
        }

        public int getId() {
            return id;
        }

        public String getUuid() {
            return uuid;
        }

        public String getContent() {
            return content;
        }

        public String getNickname() {
            return nickname;
        }

        public String getToNickname() {
            return toNickname;
        }

        @Override
        public String toString() {
            // Uses only nickname and content, leaving out the reply target.
            return nickname + ": " + content;
        }
    }
}
