/*
 * Holds a snapshot of a contact-selection screen in final fields: the contact lists, the chosen
 * contact IDs, a message preview (text, emoji, image, video, audio) and the invite and share
 * progress. Each factory returns a Builder that carries a merge function, so a built state acts as
 * a partial update. mergeWithPrevious folds that update into the earlier full state: it starts
 * from the earlier state and overwrites only the fields owned by that factory. The non-base
 * mergers build their results with the base merger. Lists pass by reference from builder to state
 * and between states through clone, so the selection mergers copy the list before changing it.
 */
package com.telnono.messenger.ui.contact.model;

import android.support.annotation.CheckResult;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.telnono.commons.rx.Func2;
import com.telnono.model.inner.ContactId;
import com.telnono.ui.model.view.ContactViewState;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ContactSelectionViewState {

	/**
	 * The codes step by 10. The IntDef below has source retention, so only lint checks that
	 * callers use these values. A builder that never sets the status leaves it at 0,
	 * INVITING_STATUS_NONE.
	 */
	public static final int INVITING_STATUS_NONE = 0;
	public static final int INVITING_STATUS_LOADING = 10;
	public static final int INVITING_STATUS_ERROR = 20;
	public static final int INVITING_STATUS_SUCCESS = 30;
	@Retention(RetentionPolicy.SOURCE)
	@IntDef({INVITING_STATUS_NONE, INVITING_STATUS_LOADING, INVITING_STATUS_ERROR, INVITING_STATUS_SUCCESS})
	public @interface InvitingStatus {
	}

	/**
	 * These use the same numbers as the inviting codes but form a separate lint type. A builder
	 * that never sets sharingStatus leaves it at 0, SHARING_STATUS_NONE.
	 */
	public static final int SHARING_STATUS_NONE = 0;
	public static final int SHARING_STATUS_LOADING = 10;
	public static final int SHARING_STATUS_ERROR = 20;
	public static final int SHARING_STATUS_SUCCESS = 30;
	@Retention(RetentionPolicy.SOURCE)
	@IntDef({SHARING_STATUS_NONE, SHARING_STATUS_LOADING, SHARING_STATUS_ERROR, SHARING_STATUS_SUCCESS})
	public @interface SharingStatus {
	}

	private final List<ContactViewState> allContacts;
	private final List<ContactViewState> contacts;
	/**
	 * The add and remove mergers read index 0 of the new state's list, which withSelectedItem
	 * fills with at most one ID.
	 */
	private final List<ContactId> selected;
	private final String previewText;
	private final String previewEmoji;
	private final File previewImage;
	private final File previewVideo;
	private final Long previewImageId;
	private final Long previewVideoId;
	private final Long previewAudioId;
	private final File previewAudioFile;
	private final float previewAudioDuration;
	private final int fileState;
	@InvitingStatus
	private final int invitingStatus;
	private final int sharingStatus;
	private final String sharingFileUrl;

	/**
	 * Decides how this state combines with an earlier one. It is fixed by the factory that created
	 * the builder, and clone does not copy it.
	 */
	private final Func2<ContactSelectionViewState, ContactSelectionViewState, ContactSelectionViewState> merger;

	private ContactSelectionViewState(@NonNull Builder builder) {
		this.allContacts = builder.allContacts;
		this.contacts = builder.contacts;
		this.selected = builder.selected;
		this.previewText = builder.previewText;
		this.previewEmoji = builder.previewEmoji;
		this.previewImage = builder.previewImage;
		this.previewVideo = builder.previewVideo;
		this.previewImageId = builder.previewImageId;
		this.previewVideoId = builder.previewVideoId;
		this.previewAudioId = builder.previewAudioId;
		this.previewAudioFile = builder.previewAudioFile;
		this.previewAudioDuration = builder.previewAudioDuration;
		this.fileState = builder.fileState;
		this.invitingStatus = builder.invitingStatus;
		this.sharingStatus = builder.sharingStatus;
		this.sharingFileUrl = builder.sharingFileUrl;
		this.merger = builder.merger;
	}

	public List<ContactViewState> getAllContacts() {
		return allContacts;
	}

	public List<ContactViewState> getContacts() {
		return contacts;
	}

	public List<ContactId> getSelected() {
		return selected;
	}

	public String getPreviewText() {
		return previewText;
	}

	public String getPreviewEmoji() {
		return previewEmoji;
	}

	public File getPreviewImage() {
		return previewImage;
	}

	public File getPreviewVideo() {
		return previewVideo;
	}

	public Long getPreviewImageId() {
		return previewImageId;
	}

	public Long getPreviewVideoId() {
		return previewVideoId;
	}

	public Long getPreviewAudioId() {
		return previewAudioId;
	}

	public float getPreviewAudioDuration() {
		return previewAudioDuration;
	}

	public int getPreviewFileState() {
		return fileState;
	}

	public File getPreviewAudioFile() {
		return previewAudioFile;
	}

	@SharingStatus
	public int getSharingStatus() {
		return sharingStatus;
	}

	@InvitingStatus
	public int getInvitingStatus() {
		return invitingStatus;
	}

	public String getSharingFileUrl() {
		return sharingFileUrl;
	}

	// Combines this state with the previous one using the merger chosen by the builder factory.
	@CheckResult
	@NonNull
	public ContactSelectionViewState mergeWithPrevious(@NonNull final ContactSelectionViewState previous) {
		// Passes this state first and the earlier state second. Inside the factory lambdas, the
		// parameter named previous therefore receives this state and current receives the earlier
		// one.
		return merger.invoke(this, previous);
	}

	@CheckResult
	@NonNull
	public static Builder newBaseBuilder() {
		// Returns its second argument, so merging a base-built state yields the earlier state
		// unchanged. The other mergers use this builder for their results.
		return new Builder((previous, current) -> current);
	}

	@CheckResult
	@NonNull
	public static Builder newContactsBuilder() {
		// Keeps everything from the earlier state but takes both contact lists from the new one.
		return new Builder((previous, current) -> newBaseBuilder().clone(current)
			.withAllContacts(previous.allContacts)
			.withContacts(previous.contacts)
			.build());
	}

	@CheckResult
	@NonNull
	public static Builder newAddSelectionBuilder() {
		return new Builder((previous, current) -> {
			// Copies the earlier selection so that the earlier state's list is not changed. For
			// example, earlier [A, B] with new [C] gives [A, B, C], and new [A] leaves [A, B]. An
			// empty selection in the new state makes get(0) throw.
			List<ContactId> selectList = new ArrayList<>(current.selected);
			final ContactId contactId = previous.selected.get(0);
			if (!selectList.contains(contactId)) {
				selectList.add(contactId);
			}
			return newBaseBuilder()
				.clone(current)
				.withSelected(selectList)
				.build();
		});
	}

	@CheckResult
	@NonNull
	public static Builder newRemoveSelectionBuilder() {
		return new Builder((previous, current) -> {
			List<ContactId> selectList = new ArrayList<>(current.selected);
			// Removes only the first match: earlier [A, B] with new [A] gives [B], and an ID not
			// in the list leaves it as it is. The new state must hold at least one ID, or get(0)
			// throws.
			selectList.remove(previous.selected.get(0));
			return newBaseBuilder()
				.clone(current)
				.withSelected(selectList)
				.build();
		});
	}

	@CheckResult
	@NonNull
	public static Builder newSharingBuilder() {
		// Takes the status and the file URL together from the new state, since withSharingStatus
		// sets both. Everything else comes from the earlier state.
		return new Builder((previous, current) -> newBaseBuilder()
			.clone(current)
			.withSharingStatus(previous.sharingStatus, previous.sharingFileUrl)
			.build());
	}

	@CheckResult
	@NonNull
	public static Builder newInvitingBuilder() {
		// Takes only the inviting status from the new state.
		return new Builder((previous, current) -> newBaseBuilder()
			.clone(current)
			.withInvitingStatus(previous.invitingStatus)
			.build());
	}

	@CheckResult
	@NonNull
	public static Builder newReplayBuilder() {
		// Takes the whole preview and the sharing and inviting progress from the new state. The
		// contact lists and the selection stay as in the earlier state.
		return new Builder((previous, current) -> newBaseBuilder()
			.clone(current)
			.withPreviewText(previous.previewText)
			.withPreviewEmoji(previous.previewEmoji)
			.withPreviewImage(previous.previewImage)
			.withPreviewVideo(previous.previewVideo)
			.withPreviewImageId(previous.previewImageId)
			.withPreviewVideoId(previous.previewVideoId)
			.withPreviewAudio(previous.previewAudioId)
			.withPreviewAudioFile(previous.previewAudioFile)
			.withPreviewAudioDuration(previous.previewAudioDuration)
			.withFileState(previous.fileState)
			.withSharingStatus(previous.sharingStatus, previous.sharingFileUrl)
			.withInvitingStatus(previous.invitingStatus)
			.build());
	}

	@Override
	public String toString() {
		return "ContactSelectionViewState{" +
				"allContacts=" + allContacts +
				", contacts=" + contacts +
				", selected=" + selected +
				", previewText='" + previewText + '\'' +
				", previewEmoji='" + previewEmoji + '\'' +
				", previewImage=" + previewImage +
				", previewVideo=" + previewVideo +
				", previewImageId=" + previewImageId +
				", previewVideoId=" + previewVideoId +
				", previewAudioId=" + previewAudioId +
				", previewAudioFile=" + previewAudioFile +
				", previewAudioDuration=" + previewAudioDuration +
				", fileState=" + fileState +
				", invitingStatus=" + invitingStatus +
				", sharingStatus=" + sharingStatus +
				", sharingFileUrl=" + sharingFileUrl +
				", merger=" + merger +
				'}';
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		ContactSelectionViewState that = (ContactSelectionViewState) o;
		// Float.compare treats two NaN durations as equal, so equals stays reflexive. The merger
		// is compared too, and lambdas do not override equals, so states with equal fields but
		// different merge function objects are unequal.
		return Float.compare(that.previewAudioDuration, previewAudioDuration) == 0 &&
				fileState == that.fileState &&
				sharingStatus == that.sharingStatus &&
				invitingStatus == that.invitingStatus &&
				Objects.equals(allContacts, that.allContacts) &&
				Objects.equals(contacts, that.contacts) &&
				Objects.equals(selected, that.selected) &&
				Objects.equals(previewText, that.previewText) &&
				Objects.equals(previewEmoji, that.previewEmoji) &&
				Objects.equals(previewImage, that.previewImage) &&
				Objects.equals(previewVideo, that.previewVideo) &&
				Objects.equals(previewImageId, that.previewImageId) &&
				Objects.equals(previewVideoId, that.previewVideoId) &&
				Objects.equals(previewAudioId, that.previewAudioId) &&
				Objects.equals(previewAudioFile, that.previewAudioFile) &&
				Objects.equals(sharingFileUrl, that.sharingFileUrl) &&
				Objects.equals(merger, that.merger);
	}

	@Override
	public int hashCode() {

		// Hashes the same fields as equals, and the boxed Float hash agrees with Float.compare on
		// the duration.
		return Objects
			.hash(allContacts, contacts, selected, previewText, previewEmoji, previewImage, previewVideo, previewImageId, previewVideoId, previewAudioId, previewAudioFile,
					previewAudioDuration, fileState, sharingStatus, sharingFileUrl, invitingStatus, merger);
	}

	/**
	 * A fresh builder holds empty lists, null files and IDs, and zero for every number and status.
	 */
	public static final class Builder {

		private List<ContactViewState> allContacts = new ArrayList<>();
		private List<ContactViewState> contacts = new ArrayList<>();
		private List<ContactId> selected = new ArrayList<>();
		private String previewText;
		private String previewEmoji;
		private File previewImage;
		private File previewVideo;
		private Long previewImageId;
		private Long previewVideoId;
		private Long previewAudioId;
		private File previewAudioFile;
		private int fileState;
		@InvitingStatus
		private int invitingStatus;
		private int sharingStatus;
		private String sharingFileUrl;
		private float previewAudioDuration;
		private final Func2<ContactSelectionViewState, ContactSelectionViewState, ContactSelectionViewState> merger;

		private Builder(@NonNull Func2<ContactSelectionViewState, ContactSelectionViewState, ContactSelectionViewState> merger) {
			this.merger = merger;
		}

		/**
		 * Copies every field except the merger, which stays the one given to this builder. The
		 * lists are shared with the source state, not copied.
		 */
		@NonNull
		public Builder clone(@NonNull final ContactSelectionViewState viewState) {

			allContacts = viewState.allContacts;
			contacts = viewState.contacts;
			selected = viewState.selected;
			previewText = viewState.previewText;
			previewEmoji = viewState.previewEmoji;
			previewImage = viewState.previewImage;
			previewVideo = viewState.previewVideo;
			previewImageId = viewState.previewImageId;
			previewVideoId = viewState.previewVideoId;
			previewAudioId = viewState.previewAudioId;
			previewAudioFile = viewState.previewAudioFile;
			previewAudioDuration = viewState.previewAudioDuration;
			fileState = viewState.fileState;
			sharingStatus = viewState.sharingStatus;
			invitingStatus = viewState.invitingStatus;
			sharingFileUrl = viewState.sharingFileUrl;

			return this;
		}

		@NonNull
		public Builder withAllContacts(@NonNull List<ContactViewState> allContacts) {
			this.allContacts = allContacts;
			return this;
		}

		@NonNull
		public Builder withContacts(@NonNull List<ContactViewState> contacts) {
			this.contacts = contacts;
			return this;
		}

		@NonNull
		public Builder withSelected(@NonNull List<ContactId> selected) {
			this.selected = selected;
			return this;
		}

		@NonNull
		public Builder withPreviewText(@Nullable String previewText) {
			this.previewText = previewText;
			return this;
		}

		@NonNull
		public Builder withPreviewEmoji(@Nullable String previewEmoji) {
			this.previewEmoji = previewEmoji;
			return this;
		}

		@NonNull
		public Builder withPreviewImage(@Nullable File previewImage) {
			this.previewImage = previewImage;
			return this;
		}

		@NonNull
		public Builder withPreviewImageId(@Nullable Long previewImage) {
			this.previewImageId = previewImage;
			return this;
		}

		@NonNull
		public Builder withPreviewVideo(@Nullable File previewVideo) {
			this.previewVideo = previewVideo;
			return this;
		}

		@NonNull
		public Builder withPreviewVideoId(@Nullable Long previewVideo) {
			this.previewVideoId = previewVideo;
			return this;
		}

		@NonNull
		public Builder withPreviewAudio(@Nullable Long previewAudio) {
			this.previewAudioId = previewAudio;
			return this;
		}

		@NonNull
		public Builder withPreviewAudioFile(@Nullable File previewAudioFile) {
			this.previewAudioFile = previewAudioFile;
			return this;
		}

		@NonNull
		public Builder withPreviewAudioDuration(float previewAudioDuration) {
			this.previewAudioDuration = previewAudioDuration;
			return this;
		}

		@NonNull
		public Builder withFileState(int fileState) {
			this.fileState = fileState;
			return this;
		}

		/**
		 * The status and URL are always set together, so passing a null URL clears any URL held
		 * before.
		 */
		@NonNull
		public Builder withSharingStatus(@SharingStatus int status, String sharingFileUrl) {
			this.sharingStatus = status;
			this.sharingFileUrl = sharingFileUrl;
			return this;
		}

		@NonNull
		public Builder withInvitingStatus(@InvitingStatus int status) {
			invitingStatus = status;
			return this;
		}

		/**
		 * The ID is added before the size check, so a second call throws with two items already in
		 * the list. After clone this list belongs to the cloned state, so adding here changes that
		 * state as well.
		 */
		@NonNull
		public Builder withSelectedItem(@NonNull ContactId contactId) {
			selected.add(contactId);
			if (selected.size() > 1) throw new IllegalStateException("Too much selected items");
			return this;
		}

		@NonNull
		public ContactSelectionViewState build() {
			return new ContactSelectionViewState(this);
		}
	}
}
