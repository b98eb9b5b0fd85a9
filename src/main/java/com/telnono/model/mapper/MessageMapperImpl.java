/*
 * Converts network-side message, file and transcription objects into the app's inner models, turns
 * media file models back into network file objects, and makes shallow copies of message models.
 * Nested payload, service, transcript and file metadata values are flattened by small private
 * getters, and each getter stops at the first null link. Those getters fall back to null, false, 0
 * or 0.0f, so a sparse remote object never throws during the walk. Enum-like fields pass through
 * converter methods inherited from MessageMapper, and date fields pass through the DateMapper held
 * in a field. List inputs map element by element, keep their order, and give null for a null list.
 */
package com.telnono.model.mapper;

import com.telnono.model.inner.MediaFileModel;
import com.telnono.model.inner.MessageModel;
import com.telnono.model.inner.MessageTranscript;
import com.telnono.model.remote.FileRemote;
import com.telnono.model.remote.FileRemoteMetadata;
import com.telnono.model.remote.MessagePayloadRemote;
import com.telnono.model.remote.MessageRemote;
import com.telnono.model.remote.MessageServicePayloadRemote;
import com.telnono.model.remote.MessageTranscriptionRemote;
import com.telnono.model.remote.TranscriptionRemote;

import java.util.ArrayList;
import java.util.List;

import org.mapstruct.factory.Mappers;

public class MessageMapperImpl extends MessageMapper {

    /**
     * Obtained once per mapper instance; used only for the added and updated timestamps of a
     * message.
     */
    private final DateMapper dateMapper = Mappers.getMapper( DateMapper.class );

    /**
     * Returns null for a null remote. Any other input gets a fresh MessageTranscript attached,
     * even when the remote has no transcript; in that case the transcript's text and languages
     * stay null and its confidence is 0.0f. The remote uuid goes to both uuid and customRemoteId,
     * while the id goes to remoteId.
     */
    @Override
    public MessageModel dtoToTo(MessageRemote remote) {
        if ( remote == null ) {
            return null;
        }

        MessageModel messageModel = new MessageModel();

        MessageTranscript messageTranscript = new MessageTranscript();
        messageModel.setTranscript( messageTranscript );
        // The favorite language comes from the remote transcript's language field, whereas the
        // transcript's language is taken from its languageCode field further down.
        messageTranscript.setFavoriteLanguage( remoteTranscriptLanguage( remote ) );
        // The raw service type string is read first and then handed to the inherited converter, so
        // a missing payload reaches the converter as null.
        messageModel.setMessageServiceType( convertMessageServiceType( remotePayloadServiceType( remote ) ) );
        messageModel.setMessageText( remotePayloadText( remote ) );
        // Without a payload this is false rather than null, because shared is read as a primitive
        // boolean.
        messageModel.setShared( remotePayloadShared( remote ) );
        messageModel.setServiceFullName( remotePayloadServiceFullName( remote ) );
        messageModel.setRepliedToUuid( remotePayloadReplyTo( remote ) );
        messageTranscript.setLanguage( remoteTranscriptLanguageCode( remote ) );
        messageModel.setCustomRemoteId( remote.getUuid() );
        messageModel.setServiceName( remotePayloadServiceName( remote ) );
        messageModel.setServiceText( remotePayloadServiceText( remote ) );
        messageModel.setRemoteId( remote.getId() );
        messageModel.setServiceUserId( remotePayloadServiceUser( remote ) );
        messageTranscript.setConfidence( remoteTranscriptConfidence( remote ) );
        // A missing payload or service yields 0 members, which looks the same as a service that
        // reports zero.
        messageModel.setServiceMemberCount( remotePayloadServiceMembersCount( remote ) );
        messageTranscript.setTranscript( remoteTranscriptText( remote ) );
        messageModel.setUuid( remote.getUuid() );
        // Both timestamps use DateMapper.dateToTimestamp; what an absent date becomes depends on
        // that method.
        messageModel.setAdded( dateMapper.dateToTimestamp( remote.getAdded() ) );
        messageModel.setUpdated( dateMapper.dateToTimestamp( remote.getUpdated() ) );
        messageModel.setChat( remote.getChat() );
        messageModel.setSender( remote.getSender() );
        messageModel.setStatus( convertMessageStatus( remote.getStatus() ) );
        messageModel.setUnread( remote.isUnread() );
        messageModel.setMessageType( convertMessageType( remote.getMessageType() ) );
        // When the remote has no file list, the setter is skipped and the model keeps whatever
        // files value it was constructed with, instead of being set to null.
        List<MediaFileModel> list = fileRemoteListToMediaFileModelList( remote.getFiles() );
        if ( list != null ) {
            messageModel.setFiles( list );
        }

        return messageModel;
    }

    /**
     * Each element is mapped in order through the single-message overload, and a null element
     * produces a null entry rather than being dropped, so the sizes match. Example: three remotes
     * with the middle one null give a three-element list whose middle entry is null.
     */
    @Override
    public List<MessageModel> dtoToTo(List<MessageRemote> list) {
        if ( list == null ) {
            return null;
        }

        List<MessageModel> list1 = new ArrayList<MessageModel>();
        for ( MessageRemote messageRemote : list ) {
            list1.add( dtoToTo( messageRemote ) );
        }

        return list1;
    }

    /**
     * Copies key and kind directly and lifts width, height, duration, preview and wave out of the
     * nested metadata. When metadata is absent, width and height become 0, duration becomes 0.0f,
     * and preview and wave become null.
     */
    @Override
    public MediaFileModel dtoToTo(FileRemote remote) {
        if ( remote == null ) {
            return null;
        }

        MediaFileModel mediaFileModel = new MediaFileModel();

        mediaFileModel.setDuration( remoteMetadataDuration( remote ) );
        mediaFileModel.setPreview( remoteMetadataPreview( remote ) );
        mediaFileModel.setWidth( remoteMetadataWidth( remote ) );
        mediaFileModel.setFileKey( remote.getKey() );
        // The kind is translated by the inherited convertFileKind, and fileToRemote uses
        // convertFileKindInversed for the other direction. A round trip keeps the type only where
        // the second converter undoes the first.
        mediaFileModel.setType( convertFileKind( remote.getKind() ) );
        mediaFileModel.setWave( remoteMetadataWave( remote ) );
        mediaFileModel.setHeight( remoteMetadataHeight( remote ) );

        return mediaFileModel;
    }

    /**
     * Reverses dtoToTo(FileRemote). A metadata object is always created and attached, so the
     * result's metadata is never null even when the model's size and duration are zero and its
     * preview and wave are null.
     */
    @Override
    public FileRemote fileToRemote(MediaFileModel to) {
        if ( to == null ) {
            return null;
        }

        FileRemote fileRemote = new FileRemote();

        FileRemoteMetadata fileRemoteMetadata = new FileRemoteMetadata();
        fileRemote.setMetadata( fileRemoteMetadata );
        fileRemoteMetadata.setWidth( to.getWidth() );
        fileRemoteMetadata.setWave( to.getWave() );
        fileRemote.setKind( convertFileKindInversed( to.getType() ) );
        fileRemoteMetadata.setHeight( to.getHeight() );
        fileRemoteMetadata.setPreview( to.getPreview() );
        fileRemoteMetadata.setDuration( to.getDuration() );
        fileRemote.setKey( to.getFileKey() );

        return fileRemote;
    }

    /**
     * Builds an array of exactly tos.size() slots and fills it in iteration order using a running
     * index; a null model leaves a null slot. Example: two models give an array of length 2 with
     * slots 0 and 1 filled. An empty list gives an empty array, not null.
     */
    @Override
    public FileRemote[] filesToRemote(List<MediaFileModel> tos) {
        if ( tos == null ) {
            return null;
        }

        FileRemote[] fileRemotes = new FileRemote[ tos.size() ];
        int index = 0;
        for ( MediaFileModel mediaFileModel : tos ) {
            fileRemotes[index] = fileToRemote( mediaFileModel );
            index++;
        }

        return fileRemotes;
    }

    /**
     * This overload takes the text from getTranscript, while the MessageTranscriptionRemote
     * overload below reads getText. Neither overload sets the favorite language, which only
     * dtoToTo(MessageRemote) fills.
     */
    @Override
    public MessageTranscript dtoToTo(TranscriptionRemote remote) {
        if ( remote == null ) {
            return null;
        }

        MessageTranscript messageTranscript = new MessageTranscript();

        messageTranscript.setLanguage( remote.getLanguageCode() );
        messageTranscript.setTranscript( remote.getTranscript() );
        messageTranscript.setConfidence( remote.getConfidence() );

        return messageTranscript;
    }

    @Override
    public MessageTranscript dtoToTo(MessageTranscriptionRemote transcriptionRemote) {
        if ( transcriptionRemote == null ) {
            return null;
        }

        MessageTranscript messageTranscript = new MessageTranscript();

        messageTranscript.setLanguage( transcriptionRemote.getLanguageCode() );
        messageTranscript.setTranscript( transcriptionRemote.getText() );
        messageTranscript.setConfidence( transcriptionRemote.getConfidence() );

        return messageTranscript;
    }

    /**
     * Copies the message field by field, including uid, which dtoToTo never sets. The transcript
     * reference is passed to the setter unchanged rather than rebuilt. Only the files list is
     * re-wrapped in a new ArrayList, so adding or removing files on the copy leaves the original
     * list alone, though both lists hold the same MediaFileModel objects.
     */
    @Override
    public MessageModel cloneModel(MessageModel model) {
        if ( model == null ) {
            return null;
        }

        MessageModel messageModel = new MessageModel();

        messageModel.setUid( model.getUid() );
        messageModel.setUuid( model.getUuid() );
        messageModel.setRemoteId( model.getRemoteId() );
        messageModel.setRepliedToUuid( model.getRepliedToUuid() );
        messageModel.setAdded( model.getAdded() );
        messageModel.setUpdated( model.getUpdated() );
        messageModel.setChat( model.getChat() );
        messageModel.setServiceName( model.getServiceName() );
        messageModel.setSender( model.getSender() );
        messageModel.setShared( model.isShared() );
        messageModel.setStatus( model.getStatus() );
        messageModel.setUnread( model.isUnread() );
        messageModel.setMessageType( model.getMessageType() );
        messageModel.setMessageServiceType( model.getMessageServiceType() );
        messageModel.setServiceUserId( model.getServiceUserId() );
        messageModel.setServiceText( model.getServiceText() );
        messageModel.setServiceFullName( model.getServiceFullName() );
        messageModel.setServiceMemberCount( model.getServiceMemberCount() );
        messageModel.setTranscript( model.getTranscript() );
        List<MediaFileModel> list = model.getFiles();
        // A null files list on the source is not copied, so the clone keeps its own constructed
        // files value.
        if ( list != null ) {
            messageModel.setFiles( new ArrayList<MediaFileModel>( list ) );
        }
        messageModel.setMessageText( model.getMessageText() );
        messageModel.setCustomRemoteId( model.getCustomRemoteId() );

        return messageModel;
    }

    /**
     * This getter and the string getters below walk one nested path of the remote message. Each
     * returns null as soon as the message, its payload, service or transcript, or the final value
     * is missing, so dtoToTo can call them without guards.
     */
    private String remoteTranscriptLanguage(MessageRemote messageRemote) {
        if ( messageRemote == null ) {
            return null;
        }
        MessageTranscriptionRemote transcript = messageRemote.getTranscript();
        if ( transcript == null ) {
            return null;
        }
        String language = transcript.getLanguage();
        if ( language == null ) {
            return null;
        }
        return language;
    }

    private String remotePayloadServiceType(MessageRemote messageRemote) {
        if ( messageRemote == null ) {
            return null;
        }
        MessagePayloadRemote payload = messageRemote.getPayload();
        if ( payload == null ) {
            return null;
        }
        String serviceType = payload.getServiceType();
        if ( serviceType == null ) {
            return null;
        }
        return serviceType;
    }

    private String remotePayloadText(MessageRemote messageRemote) {
        if ( messageRemote == null ) {
            return null;
        }
        MessagePayloadRemote payload = messageRemote.getPayload();
        if ( payload == null ) {
            return null;
        }
        String text = payload.getText();
        if ( text == null ) {
            return null;
        }
        return text;
    }

    /**
     * Getters with primitive results, like this one, cannot return null, so they fall back to
     * false, 0 or 0.0f when a link is missing.
     */
    private boolean remotePayloadShared(MessageRemote messageRemote) {
        if ( messageRemote == null ) {
            return false;
        }
        MessagePayloadRemote payload = messageRemote.getPayload();
        if ( payload == null ) {
            return false;
        }
        boolean shared = payload.isShared();
        return shared;
    }

    private String remotePayloadServiceFullName(MessageRemote messageRemote) {
        if ( messageRemote == null ) {
            return null;
        }
        MessagePayloadRemote payload = messageRemote.getPayload();
        if ( payload == null ) {
            return null;
        }
        MessageServicePayloadRemote service = payload.getService();
        if ( service == null ) {
            return null;
        }
        String fullName = service.getFullName();
        if ( fullName == null ) {
            return null;
        }
        return fullName;
    }

    private String remotePayloadReplyTo(MessageRemote messageRemote) {
        if ( messageRemote == null ) {
            return null;
        }
        MessagePayloadRemote payload = messageRemote.getPayload();
        if ( payload == null ) {
            return null;
        }
        String replyTo = payload.getReplyTo();
        if ( replyTo == null ) {
            return null;
        }
        return replyTo;
    }

    private String remoteTranscriptLanguageCode(MessageRemote messageRemote) {
        if ( messageRemote == null ) {
            return null;
        }
        MessageTranscriptionRemote transcript = messageRemote.getTranscript();
        if ( transcript == null ) {
            return null;
        }
        String languageCode = transcript.getLanguageCode();
        if ( languageCode == null ) {
            return null;
        }
        return languageCode;
    }

    private String remotePayloadServiceName(MessageRemote messageRemote) {
        if ( messageRemote == null ) {
            return null;
        }
        MessagePayloadRemote payload = messageRemote.getPayload();
        if ( payload == null ) {
            return null;
        }
        MessageServicePayloadRemote service = payload.getService();
        if ( service == null ) {
            return null;
        }
        String name = service.getName();
        if ( name == null ) {
            return null;
        }
        return name;
    }

    private String remotePayloadServiceText(MessageRemote messageRemote) {
        if ( messageRemote == null ) {
            return null;
        }
        MessagePayloadRemote payload = messageRemote.getPayload();
        if ( payload == null ) {
            return null;
        }
        MessageServicePayloadRemote service = payload.getService();
        if ( service == null ) {
            return null;
        }
        String text = service.getText();
        if ( text == null ) {
            return null;
        }
        return text;
    }

    private String remotePayloadServiceUser(MessageRemote messageRemote) {
        if ( messageRemote == null ) {
            return null;
        }
        MessagePayloadRemote payload = messageRemote.getPayload();
        if ( payload == null ) {
            return null;
        }
        MessageServicePayloadRemote service = payload.getService();
        if ( service == null ) {
            return null;
        }
        String user = service.getUser();
        if ( user == null ) {
            return null;
        }
        return user;
    }

    /**
     * Returns 0.0f both for a missing transcript and for a transcript whose confidence really is
     * zero.
     */
    private float remoteTranscriptConfidence(MessageRemote messageRemote) {
        if ( messageRemote == null ) {
            return 0.0f;
        }
        MessageTranscriptionRemote transcript = messageRemote.getTranscript();
        if ( transcript == null ) {
            return 0.0f;
        }
        float confidence = transcript.getConfidence();
        return confidence;
    }

    private int remotePayloadServiceMembersCount(MessageRemote messageRemote) {
        if ( messageRemote == null ) {
            return 0;
        }
        MessagePayloadRemote payload = messageRemote.getPayload();
        if ( payload == null ) {
            return 0;
        }
        MessageServicePayloadRemote service = payload.getService();
        if ( service == null ) {
            return 0;
        }
        int membersCount = service.getMembersCount();
        return membersCount;
    }

    private String remoteTranscriptText(MessageRemote messageRemote) {
        if ( messageRemote == null ) {
            return null;
        }
        MessageTranscriptionRemote transcript = messageRemote.getTranscript();
        if ( transcript == null ) {
            return null;
        }
        String text = transcript.getText();
        if ( text == null ) {
            return null;
        }
        return text;
    }

    /**
     * Feeds each file through dtoToTo(FileRemote) in order, and null entries stay null entries. A
     * null list returns null, which lets the message mapping skip the files setter.
     */
    protected List<MediaFileModel> fileRemoteListToMediaFileModelList(List<FileRemote> list) {
        if ( list == null ) {
            return null;
        }

        List<MediaFileModel> list1 = new ArrayList<MediaFileModel>();
        for ( FileRemote fileRemote : list ) {
            list1.add( dtoToTo( fileRemote ) );
        }

        return list1;
    }

    /**
     * The file metadata getters follow the same pattern as the message getters: a missing file or
     * missing metadata gives 0.0f, 0 or null, depending on the field type.
     */
    private float remoteMetadataDuration(FileRemote fileRemote) {
        if ( fileRemote == null ) {
            return 0.0f;
        }
        FileRemoteMetadata metadata = fileRemote.getMetadata();
        if ( metadata == null ) {
            return 0.0f;
        }
        float duration = metadata.getDuration();
        return duration;
    }

    private String remoteMetadataPreview(FileRemote fileRemote) {
        if ( fileRemote == null ) {
            return null;
        }
        FileRemoteMetadata metadata = fileRemote.getMetadata();
        if ( metadata == null ) {
            return null;
        }
        String preview = metadata.getPreview();
        if ( preview == null ) {
            return null;
        }
        return preview;
    }

    private int remoteMetadataWidth(FileRemote fileRemote) {
        if ( fileRemote == null ) {
            return 0;
        }
        FileRemoteMetadata metadata = fileRemote.getMetadata();
        if ( metadata == null ) {
            return 0;
        }
        int width = metadata.getWidth();
        return width;
    }

    private String remoteMetadataWave(FileRemote fileRemote) {
        if ( fileRemote == null ) {
            return null;
        }
        FileRemoteMetadata metadata = fileRemote.getMetadata();
        if ( metadata == null ) {
            return null;
        }
        String wave = metadata.getWave();
        if ( wave == null ) {
            return null;
        }
        return wave;
    }

    private int remoteMetadataHeight(FileRemote fileRemote) {
        if ( fileRemote == null ) {
            return 0;
        }
        FileRemoteMetadata metadata = fileRemote.getMetadata();
        if ( metadata == null ) {
            return 0;
        }
        int height = metadata.getHeight();
        return height;
    }
}
