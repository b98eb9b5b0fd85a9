/*
 * Rewrites a recorded temp audio file in place by running its samples through a script inside an
 * embedded V8 runtime. The first processSync call builds the runtime. It installs a console
 * bridge, runs two bundled raw scripts, looks up the processing function and gives the script a
 * loader callback that serves raw resources by name. Each later call copies the file's bytes into
 * a 16-bit typed array and calls the processing function, whose reply callback overwrites the
 * file. The runtime is tied to the thread that built it, so every later call must come from that
 * same non-main thread.
 */
package com.telnono.logic.media.audio;

import android.content.Context;

import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8ArrayBuffer;
import com.eclipsesource.v8.V8Function;
import com.eclipsesource.v8.V8Object;
import com.eclipsesource.v8.V8TypedArray;
import com.eclipsesource.v8.V8Value;
import com.telnono.commons.debug.TimedDebug;
import com.telnono.commons.utils.AssertUtils;
import com.telnono.commons.utils.LowLevelUtils;
import com.telnono.logic.R;
import com.telnono.model.inner.MediaFileModel;
import com.telnono.persistence.file.FileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import javax.inject.Inject;

import timber.log.Timber;

public class AudioProcessor {

    /**
     * Key for the TimedDebug splits, so the timings of one processSync run are grouped and dumped
     * together.
     */
    public static final String JS_CONVERSION = "AudioProcessor_JavaScript";

    /**
     * Positions of the error and result values in the arguments the script passes to the reply
     * callback.
     */
    public static final int INDEX_CALLBACK_ERROR = 0;
    public static final int INDEX_CALLBACK_RESULT = 1;

    /**
     * Positions of the resource name and the reply function in the arguments the script passes to
     * the loader callback.
     */
    public static final int INDEX_JS_FILE_NAME = 0;
    public static final int INDEX_JS_FILE_CALLBACK = 1;

    @Inject Context context;
    @Inject FileManager fileManager;

    /**
     * Stays null until the first processSync call creates it, then is kept for every later call.
     */
    private V8 runtime;
    /**
     * The loader callback is held for the runtime's lifetime, since the script can call it after
     * installWavLoader returns. It is released in release().
     */
    private V8Function callbackFunction;
    private V8Function processingFunction;

    /**
     * The thread that built the runtime; processSync compares the caller against it.
     */
    private Thread initThread;

    @Inject
    public AudioProcessor() {}

    /**
     * Synchronized so two callers cannot use the single runtime at once. It blocks until the
     * script call returns, and rethrows any failure after logging it and dumping the timing
     * splits.
     */
    public synchronized void processSync(MediaFileModel mediaFileModel) throws IOException {
        AssertUtils.checkNotMainThread();
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

        if (runtime == null) {
            initRuntime();
        }

        // Checked after init, so the first call passes at once. A later call from another thread
        // fails here before it touches the runtime.
        if (!LowLevelUtils.equals(initThread, Thread.currentThread())) {
            throw new IllegalStateException("Can't execute on different threads");
        }

        TimedDebug.startSplit(JS_CONVERSION);
        Timber.d("Started post-processing");
        final File targetFile;
        try {
            targetFile = fileManager.getTempFile(mediaFileModel.getRawFilename());
            final byte[] targetFileBytes = LowLevelUtils.getBytes(targetFile);
            Timber.d("Sending %d bytes", targetFileBytes.length);
            final V8ArrayBuffer bufferTypeScriptData = new V8ArrayBuffer(runtime, targetFileBytes.length);
            {
                final ByteBuffer backingStore = bufferTypeScriptData.getBackingStore();
                backingStore.put(targetFileBytes);
            }
            // Views the buffer as 16-bit samples, so the element count is half the byte count. For
            // example, 32000 bytes give 16000 samples, and an odd trailing byte lies outside the
            // view.
            final V8TypedArray audioInt16Bit = new V8TypedArray(runtime, bufferTypeScriptData, V8Value.INT_16_ARRAY, 0, targetFileBytes.length / (Short.SIZE / Byte.SIZE));
            // Reply callback that the script calls with [error, result]. It captures targetFile,
            // so the result overwrites the same file that was read.
            final V8Function v8Function = new V8Function(runtime, (receiver, parameters) -> {
                try {
                    processDataCallback(targetFile, parameters);
                    return null;
                } catch (Exception e) {
                    Timber.e(e, "Got problems while saving audio");
                    throw e;
                }
            });
            // Arguments in the order the script function takes them: the samples, the number
            // 16000, the effect name and the reply callback.
            final V8Array processingFunctionAttributes = new V8Array(runtime);
            {
                processingFunctionAttributes.push(audioInt16Bit);
                processingFunctionAttributes.push(16000);
                processingFunctionAttributes.push("silenceRemoval");
                processingFunctionAttributes.push(v8Function);
            }
            TimedDebug.addSplit(JS_CONVERSION, "V8 Preparation");
            Timber.d("Data prepared");
            // A script-reported error is only logged, so processSync still returns normally and
            // the temp file may be unchanged. A failed write is thrown back out of this call.
            processingFunction.call(null, processingFunctionAttributes);
            Timber.d("JS postprocess executed");
            TimedDebug.addSplit(JS_CONVERSION, "V8 Execution");
            {
                // Releases the per-call handles once the call returns; the runtime and the two
                // long-lived functions stay alive for the next call.
                processingFunctionAttributes.release();
                audioInt16Bit.release();
                bufferTypeScriptData.release();
                v8Function.release();
            }
            TimedDebug.addSplit(JS_CONVERSION, "V8 Saving");
            TimedDebug.dumpAndRemove(JS_CONVERSION);
        } catch (Exception e) {
            Timber.e(e, "Processing has failed");
            TimedDebug.dumpAndRemove(JS_CONVERSION);
            throw e;
        }

        Timber.d("Finished post-processing");
    }

    /**
     * The arguments are [error, result]. A non-null error leaves the file untouched. Otherwise the
     * whole ArrayBuffer is written over the file, since append is false, and a failed write is
     * thrown. The argument array is released in both branches.
     */
    private void processDataCallback(File targetFile, V8Array callbackResult) {
        Timber.d("Data callback received");
        final Object error = callbackResult.get(INDEX_CALLBACK_ERROR);
        if (error != null) {
            Timber.e("Failed processing audio %s", (String) error);
        } else {
            final V8ArrayBuffer processedDataV8 = (V8ArrayBuffer) callbackResult.get(INDEX_CALLBACK_RESULT);
            final byte[] resultBuffer = new byte[processedDataV8.getBackingStore().capacity()];
            Timber.d("Data processed %s", resultBuffer.length);
            processedDataV8.getBackingStore().get(resultBuffer);
            Timber.d("Sending %d bytes", resultBuffer.length);
            try (final FileOutputStream outputStream = new FileOutputStream(targetFile, false)) {
                outputStream.write(resultBuffer);
            } catch (IOException e) {
                Timber.e(e, "Result saving failed");
                // The throw skips the release lines after the catch, so both handles are released
                // here first.
                processedDataV8.release();
                callbackResult.release();
                throw new IllegalStateException("Result saving failed", e);
            }
            processedDataV8.release();
            Timber.d("Data saved");
        }
        callbackResult.release();
    }

    /**
     * Releases the held functions before the runtime that owns them, and nulls each function field
     * so a repeated call skips it.
     */
    private void release() {
        if (processingFunction != null) {
            processingFunction.release();
            processingFunction = null;
        }
        if (callbackFunction != null) {
            callbackFunction.release();
            callbackFunction = null;
        }
        if (runtime != null) {
            Timber.d("Releasing V8 runtime");
            runtime.release();
        }
    }

    /**
     * Frees the native runtime when the object is garbage collected; in this class only this
     * method calls release().
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        release();
    }

    /**
     * The order matters. The console bridge must exist before any script runs, and the scripts
     * must define this.audio before its functions are looked up. initThread is set only after
     * every step has succeeded.
     */
    private void initRuntime() {
        runtime = V8.createV8Runtime();
        Timber.d("Initializing runtime");
        initLogger();
        initBaseScripts();
        registerProcessingFunction();
        registerFileProviderForJs();
        Timber.d("Runtime is initialized");
        initThread = Thread.currentThread();
    }

    /**
     * Exposes a global _consoleLog object whose log method forwards strings to Console. Releasing
     * the Java handle leaves the global in place for scripts.
     */
    private void initLogger() {
        final Console console = new Console();
        final V8Object _console = new V8Object(runtime);
        runtime.add("_consoleLog", _console);
        _console.registerJavaMethod(console, "log", "log", new Class<?>[]{String.class});
        _console.release();
    }

    /**
     * Runs the filter bundle first, then the logger script, both as plain global scripts read from
     * raw resources.
     */
    private void initBaseScripts() {
        final String audioFilterBundle = LowLevelUtils.readTextFromRawDirectory(context, R.raw.audio_filter_bundle);
        runtime.executeVoidScript(audioFilterBundle);
        final String customLogger = LowLevelUtils.readTextFromRawDirectory(context, R.raw.custom_logger);
        runtime.executeVoidScript(customLogger);
    }

    /**
     * Evaluates the property path to fetch the function object; a null result means the bundle did
     * not define it.
     */
    private void registerProcessingFunction() {
        processingFunction = (V8Function) runtime.executeScript("this.audio.runEffectsChainInt16");
        if (processingFunction == null) {
            throw new IllegalStateException("Failed to find processing function");
        }
    }

    /**
     * Passes callbackFunction to the script's installWavLoader. The temporary argument array and
     * the installer handle are released right after, while callbackFunction stays held.
     */
    private void registerFileProviderForJs() {
        V8Function setCallbackFunction = (V8Function) runtime.executeScript("this.audio.installWavLoader");
        if (setCallbackFunction == null) {
            throw new IllegalStateException("Failed to find wave loading function");
        }
        callbackFunction = new V8Function(runtime, (receiver, parameters) -> {
            try {
                provideAudioFileToJs(parameters);
                return null;
            } catch (Exception e) {
                Timber.e(e, "Failed file providing");
                throw e;
            }
        });
        V8Array callbackArray = new V8Array(runtime);
        callbackArray.push(callbackFunction);
        setCallbackFunction.call(null, callbackArray);
        callbackArray.release();
        setCallbackFunction.release();
    }

    /**
     * Answers the script's request for a raw resource by name. If no resource matches, the reply
     * function is called with no arguments. Otherwise the bytes are copied into an ArrayBuffer and
     * passed as the only argument. The reply handle is released on both paths.
     */
    private void provideAudioFileToJs(V8Array v8Array) {
        Timber.d("File getting callback called");
        final String fileName = (String) v8Array.get(INDEX_JS_FILE_NAME);
        final V8Function v8Function = (V8Function) v8Array.get(INDEX_JS_FILE_CALLBACK);

        Timber.d("Searching for file %s", fileName);
        int identifier = context.getResources().getIdentifier(fileName, "raw", context.getPackageName());
        // getIdentifier returns 0 when no raw resource matches the name.
        if (identifier == 0) {
            Timber.e("File %s not found", fileName);
            v8Function.call(null, null);
        } else {
            Timber.d("File %s is found", fileName);
            final byte[] fileData = LowLevelUtils.readBytesFromRawDirectory(context, identifier);

            final V8ArrayBuffer v8FileBufferData = new V8ArrayBuffer(runtime, fileData.length);
            {
                final ByteBuffer backingStore = v8FileBufferData.getBackingStore();
                backingStore.put(fileData);
            }
            final V8Array callbackArguments = new V8Array(runtime);
            callbackArguments.push(v8FileBufferData);
            v8Function.call(null, callbackArguments);
            v8FileBufferData.release();
            callbackArguments.release();
        }
        v8Function.release();
    }

    /**
     * Target of _consoleLog.log; each script message becomes one debug log line prefixed with
     * [INFO].
     */
    private static class Console {
        public void log(String message) {
            Timber.d("[INFO] %s", message);
        }
    }
}
