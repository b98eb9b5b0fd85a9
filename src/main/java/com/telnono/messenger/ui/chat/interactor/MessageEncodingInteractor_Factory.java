/*
 * Builds MessageEncodingInteractor objects for Dagger. The factory holds three providers and
 * resolves them only when get is called, one value from each, passing them in constructor order
 * (database, encoder, processor). The static create method only wraps the providers, so creating
 * the factory does no work.
 */
package com.telnono.messenger.ui.chat.interactor;

import com.telnono.logic.media.audio.AudioEncoder;
import com.telnono.logic.media.audio.AudioProcessor;
import com.telnono.persistence.db.MainDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessageEncodingInteractor_Factory implements Factory<MessageEncodingInteractor> {
  private final Provider<MainDatabase> mainDatabaseProvider;

  private final Provider<AudioEncoder> audioEncoderProvider;

  private final Provider<AudioProcessor> audioProcessorProvider;

  public MessageEncodingInteractor_Factory(
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<AudioEncoder> audioEncoderProvider,
      Provider<AudioProcessor> audioProcessorProvider) {
    this.mainDatabaseProvider = mainDatabaseProvider;
    this.audioEncoderProvider = audioEncoderProvider;
    this.audioProcessorProvider = audioProcessorProvider;
  }

  @Override
  public MessageEncodingInteractor get() {
    // The factory keeps no instance of its own, so each get call builds a new interactor. Each
    // interactor subscribes its own encoding pipeline inside its constructor, so each call also
    // starts another subscription to the recorded-state query.
    return new MessageEncodingInteractor(
        mainDatabaseProvider.get(), audioEncoderProvider.get(), audioProcessorProvider.get());
  }

  public static MessageEncodingInteractor_Factory create(
      Provider<MainDatabase> mainDatabaseProvider,
      Provider<AudioEncoder> audioEncoderProvider,
      Provider<AudioProcessor> audioProcessorProvider) {
    return new MessageEncodingInteractor_Factory(
        mainDatabaseProvider, audioEncoderProvider, audioProcessorProvider);
  }
}
