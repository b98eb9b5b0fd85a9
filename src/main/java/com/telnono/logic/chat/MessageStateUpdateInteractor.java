package com.telnono.logic.chat;

import android.util.LruCache;

import com.telnono.commons.logger.AnalyticsManager;
import com.telnono.commons.rx.AdvancedSchedulers;
import com.telnono.commons.rx.Func;
import com.telnono.commons.rx.Optional;
import com.telnono.commons.utils.RxUtils;
import com.telnono.logic.dao.MessageDao;
import com.telnono.model.inner.MessageModel;
import com.telnono.model.inner.ScheduledJobModel;
import com.telnono.networking.interactor.RemoteMessagesProvider;
import com.telnono.persistence.db.MainDatabase;
import com.telnono.persistence.preference.PreferencesHolder;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class MessageStateUpdateInteractor {

    public static final String TAG_DELIVER = "DELIVER";
    public static final String TAG_READ = "READ";
    public static final String TAG_UNREAD = "UNREAD";
    public static final int MAX_LATEST_TASKS = 100;
    private final LruCache<String, Boolean> completedTasks = new LruCache<>(MAX_LATEST_TASKS);
    @Inject
    RemoteMessagesProvider remoteMessagesProvider;
    @Inject
    MessageDao messageDao;

    @Inject
    PreferencesHolder preferencesHolder;

    @Inject
    MainDatabase mainDatabase;

    private CompositeDisposable compositeDisposable;

    @Inject
    public MessageStateUpdateInteractor() {
        // explicit constructor
    }

    public void activate() {
        Timber.d("Activating message state update interactor");
        RxUtils.dispose(compositeDisposable);
        compositeDisposable = new CompositeDisposable();

        compositeDisposable.add(createPipeline(ScheduledJobModel.SEND_MESSAGE_DELIVERED, TAG_DELIVER, this::sendDeliveredMessage)
                .subscribe());
        compositeDisposable.add(createPipeline(ScheduledJobModel.SEND_MESSAGE_READ, TAG_READ, this::sendReadMessage)
                .subscribe());
        compositeDisposable.add(createPipeline(ScheduledJobModel.SEND_MESSAGE_UNREAD, TAG_UNREAD, this::sendUnreadMessage)
                .subscribe());
    }

    private Flowable<List<ScheduledJobModel>> createPipeline(int jobType, String tag, Func<MessageModel, Single<Boolean>> action) {
        return mainDatabase.jobsModelDao().observeJobType(jobType)
                .compose(RxUtils.applyDbSchedulers(String.format("MessageState - Job observe %d", jobType)))
                .doOnNext(list -> Timber.d("Received %s list %s", tag, list))
                .onBackpressureLatest()
                .observeOn(Schedulers.computation(), false, 1)
                .filter(list -> !list.isEmpty())
                .doOnNext(list -> Timber.d("Executed %s list %s", tag, list))
                .concatMap(list -> Flowable.fromIterable(list)
                        .filter(model -> {
                            boolean notYetCompleted;
                            synchronized (completedTasks) {
                                notYetCompleted = completedTasks.get(model.toString()) == null;
                            }
                            if (!notYetCompleted)
                                Timber.d("Skipping %s for %s", tag, model);
                            return notYetCompleted;
                        })
                        .doOnNext(model -> Timber.d("%s job start %s", tag, model))
                        .observeOn(AdvancedSchedulers.db())
                        .concatMap(model -> messageDao.getItem(model.getConnectedItem())
                                .subscribeOn(AdvancedSchedulers.db())
                                .map(Optional::getOrThrow)
                                .observeOn(Schedulers.io())
                                .flatMap(action::invoke)
                                .onErrorReturnItem(false)
                                .doOnSuccess(completed -> {
                                    if (completed) {
                                        Timber.d("%s job completed %s", tag, model);
                                        removeSimilarJobs(model);
                                        synchronized (completedTasks) {
                                            completedTasks.put(model.toString(), true);
                                        }
                                    } else {
                                        Timber.d("%s job failed %s", tag, model);
                                    }
                                })
                                .map(it -> model).toFlowable())
                        .toList()
                        .toFlowable());
    }

    private Single<Boolean> sendDeliveredMessage(MessageModel messageModel) {
        return remoteMessagesProvider.markMessageAsDelivered(messageModel.getRemoteId())
                .observeOn(AdvancedSchedulers.db())
                .doOnSubscribe(disposable -> setAsDelivered(messageModel))
                .doOnSuccess(ok -> Timber.d("Set as delivered %s", messageModel))
                .doOnError(err -> Timber.e(err, "Failed marking as delivered"))
                .onErrorReturnItem(false);
    }

    private void setAsDelivered(MessageModel messageModel) {

        if (messageModel.getMessageType() == MessageModel.TYPE_VOICE)
            AnalyticsManager.log(AnalyticsManager.EventType.VOICE_RECORDING_DELIVERED);

        mainDatabase.messageModelDao().updateStatus(messageModel.getUid(), MessageModel.STATUS_DELIVERED);
    }

    private Single<Boolean> sendReadMessage(MessageModel messageModel) {
        return remoteMessagesProvider.markMessageAsRead(messageModel.getRemoteId())
                .observeOn(AdvancedSchedulers.db())
                .doOnSubscribe(disposable -> setAsRead(messageModel))
                .doOnSuccess(ok -> Timber.d("Set as read %s", messageModel))
                .doOnError(err -> Timber.e(err, "Failed marking as read"))
                .onErrorReturnItem(false);
    }

    private void setAsRead(MessageModel messageModel) {
        mainDatabase.messageModelDao().updateUnreadStatus(messageModel.getUid(), false);
    }

    private Single<Boolean> sendUnreadMessage(MessageModel messageModel) {
        return remoteMessagesProvider.markMessageAsUnRead(messageModel.getRemoteId())
                .observeOn(AdvancedSchedulers.db())
                .doOnSubscribe(disposable -> setAsUnread(messageModel))
                .doOnSuccess(ok -> Timber.d("Set as unread %s", messageModel))
                .doOnError(err -> Timber.e(err, "Failed marking as unread"))
                .onErrorReturnItem(false);
    }

    private void setAsUnread(MessageModel messageModel) {
        mainDatabase.messageModelDao().updateUnreadStatus(messageModel.getUid(), true);
    }

    public void deactivate() {
        Timber.d("DeActivating message state update interactor");
        RxUtils.dispose(compositeDisposable);
    }

    public void removeSimilarJobs(ScheduledJobModel jobModel) {
        mainDatabase.jobsModelDao().deleteAllSimilarByItem(jobModel.getJobType(), jobModel.getConnectedItem());
    }
}
