/*
 * Room entity for a chat stored in the chats table, shared with the server through
 * ServerSharedModel and found by a unique remote id. The member lists are marked @Ignore, so Room
 * neither stores nor loads them, and after a database read they stay null until code sets them.
 * getAllUserIds merges members and dndMembers, and both checkForSavedMessages and
 * getAnyOtherUserId work on that merged list. suitsQuery matches chats by title or description
 * text.
 */
package com.telnono.model.inner;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;

import com.telnono.commons.dao.ServerSharedModel;
import com.telnono.commons.utils.ListUtils;
import com.telnono.commons.utils.Strings;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * @noinspection ConstantConditions
 * */
@Entity(
        indices = {
                @Index(value = "remoteId", unique = true),
                @Index("created")
        },
        tableName = "chats"
)
public final class ChatModel implements ServerSharedModel {

    // Chat kinds stored in chatType. setChatType does not check its argument, so other ints can be
    // stored; checkForSavedMessages matches only CHAT_TYPE_PRIVATE.
    public static final int CHAT_TYPE_PRIVATE = 10;
    public static final int CHAT_TYPE_GROUP = 20;

    // Generated by Room on insert, and 0 means the row has not been inserted yet. It is part of
    // equals and hashCode, so an unsaved copy differs from its saved row.
    @PrimaryKey(autoGenerate = true)
    private long uid;

    // The unique index on this column means inserting a second chat with the same remoteId
    // violates the constraint.
    private String remoteId;

    private int chatType;

    // Not a column, so Room leaves this null on load.
    @Ignore
    private List<String> members;
    @Ignore
    private List<String> dndMembers;
    @Ignore
    private List<String> leftMembers;
    // An index exists on this column for queries by creation time.
    private long created;

    private String title;
    private String avatar;
    private String description;
    private String locale;
    private String recommendedLocales;
    private boolean mute;
    private boolean left;
    private boolean favorite;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    @Nullable
    public List<String> getMembers() {
        return members;
    }

    public void setMembers(List<String> members) {
        this.members = members;
    }

    @Nullable
    public List<String> getDndMembers() {
        return dndMembers;
    }

    public void setDndMembers(List<String> dndMembers) {
        this.dndMembers = dndMembers;
    }

    public List<String> getLeftMembers() {
        return leftMembers;
    }

    public void setLeftMembers(List<String> leftMembers) {
        this.leftMembers = leftMembers;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isLeft() {
        return left;
    }

    public void setLeft(boolean left) {
        this.left = left;
    }

    public String getRecommendedLocales() {
        return recommendedLocales;
    }

    public void setRecommendedLocales(String recommendedLocales) {
        this.recommendedLocales = recommendedLocales;
    }

    // True only for a private chat whose merged id list holds exactly the local user. For example,
    // members ["u1"], dndMembers null and localUserId "u1" give true. The merged list is built
    // twice, and a null localUserId yields false.
    public boolean checkForSavedMessages(String localUserId) {
        return getChatType() == CHAT_TYPE_PRIVATE &&
                getAllUserIds().size() == 1 &&
                getAllUserIds().get(0).equals(localUserId);
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    // Passes the merged members and dndMembers list, without leftMembers, to
    // ListUtils.getAnyOtherItem together with the given id.
    public String getAnyOtherUserId(String remoteId) {
        return ListUtils.getAnyOtherItem(getAllUserIds(), remoteId);
    }

    // Returns a new list on each call, members first and then dndMembers, and reads a null list as
    // empty. leftMembers are not included and duplicates are kept, so [a, b] and [b] give [a, b,
    // b].
    public List<String> getAllUserIds() {
        List<String> members = this.members;
        List<String> dndMembers = this.dndMembers;

        if (members == null) {members = Collections.emptyList();}
        if (dndMembers == null) {dndMembers = Collections.emptyList();}

        // Presized to the combined length so the two addAll calls do not regrow the list.
        List<String> ids = new ArrayList<>(members.size() + dndMembers.size());
        ids.addAll(members);
        ids.addAll(dndMembers);

        return ids;
    }

    // Case-insensitive substring match that lowers both sides with the default locale, so a query
    // of "Team" against the title "Dev team" matches. If the title does not match, the description
    // is checked the same way. A null query throws NullPointerException.
    public boolean suitsQuery(String query) {
        final String queryLowerCase = query.toLowerCase();

        if (!Strings.isNullOrEmpty(getTitle())) {
            if (getTitle().toLowerCase().contains(queryLowerCase)) {
                return true;
            }
        }

        //chat description is optional
        return !Strings.isNullOrEmpty(getDescription()) &&
                getDescription().toLowerCase().contains(queryLowerCase);
    }

    // Source-retained, so it only drives lint checks and leaves no trace at runtime.
    @IntDef({CHAT_TYPE_GROUP, CHAT_TYPE_PRIVATE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ChatType {}

    @Override
    public String toString() {
        return "ChatModel{" +
                "uid=" + uid +
                ", remoteId='" + remoteId + '\'' +
                ", chatType=" + chatType +
                ", members=" + members +
                ", dndMembers=" + dndMembers +
                ", leftMembers=" + leftMembers +
                ", created=" + created +
                ", title='" + title + '\'' +
                ", avatar='" + avatar + '\'' +
                ", description='" + description + '\'' +
                ", locale='" + locale + '\'' +
                ", recommendedLocales='" + recommendedLocales + '\'' +
                ", favorite=" + favorite +
                ", mute=" + mute +
                ", left=" + left +
                '}';
    }

    // Compares every field, including uid and the ignored member lists. mute and left are boxed by
    // Objects.equals but still compare by value.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ChatModel chatModel = (ChatModel) o;
        return uid == chatModel.uid &&
                chatType == chatModel.chatType &&
                created == chatModel.created &&
                favorite == chatModel.favorite &&
                Objects.equals(remoteId, chatModel.remoteId) &&
                Objects.equals(members, chatModel.members) &&
                Objects.equals(dndMembers, chatModel.dndMembers) &&
                Objects.equals(leftMembers, chatModel.leftMembers) &&
                Objects.equals(title, chatModel.title) &&
                Objects.equals(avatar, chatModel.avatar) &&
                Objects.equals(description, chatModel.description) &&
                Objects.equals(locale, chatModel.locale) &&
                Objects.equals(mute, chatModel.mute) &&
                Objects.equals(left, chatModel.left) &&
                Objects.equals(recommendedLocales, chatModel.recommendedLocales);
    }

    // Hashes the same fields that equals compares, which keeps the two consistent. List contents
    // take part, so changing a member list changes the hash of a chat held in a hash set.
    @Override
    public int hashCode() {
        return Objects.hash(
                uid,
                remoteId,
                chatType,
                members,
                dndMembers,
                leftMembers,
                created,
                title,
                avatar,
                description,
                locale,
                recommendedLocales,
                mute,
                left,
                favorite
        );
    }
}
