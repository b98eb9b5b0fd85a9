/*
 * Declares MapStruct conversions from server DTOs for messages, files and transcriptions into
 * inner models, plus the reverse from MediaFileModel to FileRemote. Nested DTO parts such as
 * payload, payload.service and file metadata are flattened into model fields. Text codes pass
 * through @Named converters that turn them into int constants, and matching inverse converters
 * turn the ints back into strings. Each converter is reached through its qualifier constant, and
 * DateMapper supplies the date conversions.
 */
package com.telnono.model.mapper;

import com.telnono.commons.utils.Strings;
import com.telnono.model.inner.MediaFileModel;
import com.telnono.model.inner.MessageModel;
import com.telnono.model.inner.MessageTranscript;
import com.telnono.model.remote.FileRemote;
import com.telnono.model.remote.MessageRemote;
import com.telnono.model.remote.MessageTranscriptionRemote;
import com.telnono.model.remote.TranscriptionRemote;

import java.util.List;

import org.mapstruct.InheritInverseConfiguration;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.Named;
import org.mapstruct.factory.Mappers;

import timber.log.Timber;

@Mapper(uses = DateMapper.class)
public abstract class MessageMapper {

    public static final String NAME_MESSAGE_TYPE_CONVERTER = "NAME_MESSAGE_TYPE_CONVERTER";
    public static final String NAME_MESSAGE_TYPE_CONVERTER_INVERSED = "NAME_MESSAGE_TYPE_CONVERTER_INVERSED";
    public static final String NAME_MESSAGE_STATUS_CONVERTER = "NAME_MESSAGE_STATUS_CONVERTER";
    public static final String NAME_MESSAGE_SERVICE_CONVERTER = "NAME_MESSAGE_SERVICE_CONVERTER";
    public static final String NAME_MESSAGE_SERVICE_CONVERTER_INVERSED = "NAME_MESSAGE_SERVICE_CONVERTER_INVERSED";
    public static final String NAME_FILE_TYPE_CONVERTER = "NAME_FILE_TYPE_CONVERTER";
    public static final String NAME_FILE_TYPE_CONVERTER_INVERSED = "NAME_FILE_TYPE_CONVERTER_INV";
    public static final MessageMapper INSTANCE = Mappers.getMapper(MessageMapper.class);

    /**
     * The nested transcript is renamed crosswise: language goes to favoriteLanguage, languageCode
     * to language, and text to transcript. uuid feeds customRemoteId while id feeds remoteId, and
     * uid is left unset.
     */
    @Mappings({
            @Mapping(source = "id", target = "remoteId"),
            @Mapping(target = "messageType", qualifiedByName = NAME_MESSAGE_TYPE_CONVERTER),
            @Mapping(target = "status", qualifiedByName = NAME_MESSAGE_STATUS_CONVERTER),
            @Mapping(target = "messageServiceType", qualifiedByName = NAME_MESSAGE_SERVICE_CONVERTER, source = "payload.serviceType"),

            @Mapping(source = "payload.text", target = "messageText"),
            @Mapping(source = "payload.replyTo", target = "repliedToUuid"),
            @Mapping(source = "payload.shared", target = "shared"),

            @Mapping(source = "payload.service.user", target = "serviceUserId"),
            @Mapping(source = "payload.service.text", target = "serviceText"),
            @Mapping(source = "payload.service.name", target = "serviceName"),
            @Mapping(source = "payload.service.fullName", target = "serviceFullName"),
            @Mapping(source = "payload.service.membersCount", target = "serviceMemberCount"),

            @Mapping(source = "transcript.language", target = "transcript.favoriteLanguage"),
            @Mapping(source = "transcript.languageCode", target = "transcript.language"),
            @Mapping(source = "transcript.text", target = "transcript.transcript"),

            @Mapping(source = "transcript.confidence", target = "transcript.confidence"),
            @Mapping(target = "uid", ignore = true),
            @Mapping(target = "customRemoteId", source = "uuid"),
    })
    public abstract MessageModel dtoToTo(MessageRemote dto);

    @Named(NAME_MESSAGE_TYPE_CONVERTER)
    public int convertMessageType(String raw) {
        // Unknown values fall back to TYPE_TEXT, so "sticker" maps like "text". A null raw value
        // throws NullPointerException at the switch.
        switch (raw) {
            case "emoji": return MessageModel.TYPE_EMOJI;
            case "voice": return MessageModel.TYPE_VOICE;
            case "video": return MessageModel.TYPE_VIDEO;
            case "image": return MessageModel.TYPE_IMAGE;
            case "service": return MessageModel.TYPE_SERVICE;
            case "text": return MessageModel.TYPE_TEXT;
            default: return MessageModel.TYPE_TEXT;
        }
    }


    @Named(NAME_MESSAGE_SERVICE_CONVERTER)
    public int convertMessageServiceType(String raw) {
        // Null or empty means no service type and gives 0. An unrecognised non-empty value is
        // logged and gives 1, which keeps the two cases apart; for example, "pinned" gives 1.
        if (Strings.isNullOrEmpty(raw)) {
            return 0;
        }

        switch (raw) {
            case "left_group": return 30;
            case "joined_group": return 20;
            case "created_group": return 10;
            default: {
                Timber.e("Unknown type of service message: %s", raw);
                return 1;
            }
        }
    }

    @Named(NAME_MESSAGE_STATUS_CONVERTER)
    public int convertMessageStatus(String raw) {
        // Anything other than read, deleted or delivered, including "sent", becomes STATUS_SENT.
        switch (raw) {
            case "read": return MessageModel.STATUS_READ;
            case "deleted": return MessageModel.STATUS_DELETED;
            case "delivered": return MessageModel.STATUS_DELIVERED;
            default: return MessageModel.STATUS_SENT;
        }
    }

    @Named(NAME_FILE_TYPE_CONVERTER)
    public int convertFileKind(String raw) {
        switch (raw) {
            case "audio": return MediaFileModel.FILE_TYPE_AUDIO;
            case "image": return MediaFileModel.FILE_TYPE_IMAGE;
            case "video": return MediaFileModel.FILE_TYPE_VIDEO;
            default: {
                // The exception is only logged, not thrown, so mapping goes on with
                // FILE_TYPE_NONE.
                Timber.e(new IllegalStateException("Unsupported file kind " + raw));
                return MediaFileModel.FILE_TYPE_NONE;
            }
        }
    }

    @Named(NAME_FILE_TYPE_CONVERTER_INVERSED)
    public String convertFileKindInversed(int raw) {
        switch (raw) {
            case MediaFileModel.FILE_TYPE_AUDIO: return "audio";
            case MediaFileModel.FILE_TYPE_IMAGE: return "image";
            case MediaFileModel.FILE_TYPE_VIDEO: return "video";
            // Any other type is logged, not thrown, and sent as "none".
            default: {
                Timber.e(new IllegalStateException("Unsupported file type " + raw));
                return "none";
            }
        }
    }

    /**
     * uid and state are left for the model to set. The metadata sub-object is flattened into
     * duration, wave, preview, width and height.
     */
    @Mappings({
            @Mapping(ignore = true, target = "uid"),
            @Mapping(ignore = true, target = "state"),
            @Mapping(source = "key", target = "fileKey"),
            @Mapping(qualifiedByName = NAME_FILE_TYPE_CONVERTER, source = "kind", target = "type"),
            @Mapping(source = "metadata.duration", target = "duration"),
            @Mapping(source = "metadata.wave", target = "wave"),
            @Mapping(source = "metadata.preview", target = "preview"),
            @Mapping(source = "metadata.width", target = "width"),
            @Mapping(source = "metadata.height", target = "height"),
    })
    public abstract MediaFileModel dtoToTo(FileRemote raw);


    public abstract MessageModel cloneModel(MessageModel model);

    @Named(NAME_MESSAGE_SERVICE_CONVERTER_INVERSED)
    public String convertMessageServiceInversed(int messageServiceType) {
        // Inverse of convertMessageServiceType for the three known codes; 0, 1 and any other value
        // give null.
        switch (messageServiceType) {
            case 10: return "created_group";
            case 20: return "joined_group";
            case 30: return "left_group";
            default: return null;
        }
    }

    @Named(NAME_MESSAGE_TYPE_CONVERTER_INVERSED)
    public String convertMessageTypeInversed(int messageType) {
        // TYPE_TEXT and any unknown int both come out as "text".
        switch (messageType) {
            case MessageModel.TYPE_EMOJI: return "emoji";
            case MessageModel.TYPE_VOICE: return "voice";
            case MessageModel.TYPE_VIDEO: return "video";
            case MessageModel.TYPE_SERVICE: return "service";
            case MessageModel.TYPE_IMAGE: return "image";
            default: return "text";
        }
    }

    /**
     * Reverses the FileRemote to MediaFileModel rules, putting fileKey back into key and the flat
     * fields into metadata. The explicit kind rule swaps in the inverse file type converter.
     */
    @InheritInverseConfiguration
    @Mappings({
            @Mapping(qualifiedByName = NAME_FILE_TYPE_CONVERTER_INVERSED, source = "type", target = "kind")
    })
    public abstract FileRemote fileToRemote(MediaFileModel file);

    /**
     * Each list element is converted through fileToRemote into the returned array.
     */
    @InheritInverseConfiguration
    public abstract FileRemote[] filesToRemote(List<MediaFileModel> file);


    /**
     * favoriteLanguage stays unset here, unlike the transcript nested in a message, where it comes
     * from language.
     */
    @Mappings({
            @Mapping(source = "languageCode", target = "language"),
            @Mapping(source = "text", target = "transcript"),
            @Mapping(ignore = true, target = "inProgress"),
            @Mapping(ignore = true, target = "favoriteLanguage")
    })
    public abstract MessageTranscript dtoToTo(MessageTranscriptionRemote item);

    /**
     * Unlike the overload above, there is no text-to-transcript rule here; languageCode still goes
     * to language.
     */
    @Mappings({
            @Mapping(source = "languageCode", target = "language"),
            @Mapping(ignore = true, target = "inProgress"),
            @Mapping(ignore = true, target = "favoriteLanguage")
    })
    public abstract MessageTranscript dtoToTo(TranscriptionRemote item);

    /**
     * Each message is mapped through dtoToTo(MessageRemote), in order.
     */
    public abstract List<MessageModel> dtoToTo(List<MessageRemote> item);
}
