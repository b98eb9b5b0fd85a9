/*
 * Declares the MapStruct mapping from a server ChatRemote to the app's ChatModel, plus two
 * ChatModel copy methods. The implementation is looked up through Mappers.getMapper and uses
 * DateMapper for dates. Two @Named helpers are reached through their qualifier constants: one
 * turns the text chat type into an int constant, and the other joins the likely locales into one
 * comma-separated string.
 */
package com.telnono.model.mapper;

import android.text.TextUtils;

import com.telnono.model.inner.ChatModel;
import com.telnono.model.remote.ChatRemote;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.Named;
import org.mapstruct.factory.Mappers;

@Mapper(uses = DateMapper.class)
public abstract class ChatMapper {

    public static final String NAME_CHAT_TYPE_CONVERTER = "CHAT_TYPE_CONVERTER";
    public static final String STRING_CONCATENATOR = "STRING_CONCATINATOR";

    public static final ChatMapper INSTANCE = Mappers.getMapper(ChatMapper.class);

    /**
     * uid, allUserIds and favorite are left unset, so a mapped chat keeps whatever a new ChatModel
     * starts with.
     */
    @Mappings({
            @Mapping(source = "id", target = "remoteId"),
            @Mapping(target = "uid", ignore = true),
            @Mapping(target = "chatType", qualifiedByName = NAME_CHAT_TYPE_CONVERTER),
            @Mapping(target = "recommendedLocales", source = "likelyLocales", qualifiedByName = STRING_CONCATENATOR),
            @Mapping(target = "allUserIds", ignore = true),
            @Mapping(target = "favorite", ignore = true)
    })
    public abstract ChatModel dtoToTo(ChatRemote dto);

    public abstract List<ChatModel> dtoToTo(List<ChatRemote> item);

    @Mappings({
            @Mapping(ignore = true, target = "favorite")
    })
    public abstract ChatModel cloneModelForDb(ChatModel item);
    public abstract ChatModel cloneModel(ChatModel item);

    // "group" maps to 20; "private" and anything else map to 10
    @Named(NAME_CHAT_TYPE_CONVERTER)
    public int convertToChatType(String raw) {
        // A null type reaches no case, because switching on a null String throws
        // NullPointerException.
        switch (raw) {
            case "group": return ChatModel.CHAT_TYPE_GROUP;
            case "private": return ChatModel.CHAT_TYPE_PRIVATE;
            default: return ChatModel.CHAT_TYPE_PRIVATE;
        }
    }

    @Named(STRING_CONCATENATOR)
    public String convertToSimpleString(List<String> items) {
        // For example, ["en", "de"] becomes "en,de".
        return TextUtils.join(",", items);

    }

}
