// Minimal audio effects bundle read by AudioProcessor. It offers the two entry points the Java side
// looks up: audio.installWavLoader(loader), which ignores the loader since no effect here reads
// raw sound files, and audio.runEffectsChainInt16(samples, sampleRate, effect, callback) calls
// callback(error, ArrayBuffer). The only effect is "silenceRemoval", which trims the leading and
// trailing samples quieter than SILENCE_LEVEL.
this.audio = (function () {
    var SILENCE_LEVEL = 500;

    function isLoud(sample) {
        return sample > SILENCE_LEVEL || sample < -SILENCE_LEVEL;
    }

    function silenceRemoval(samples) {
        var start = 0;
        var end = samples.length;
        while (start < end && !isLoud(samples[start])) start++;
        while (end > start && !isLoud(samples[end - 1])) end--;
        return new Int16Array(samples.subarray(start, end)).buffer;
    }

    return {
        installWavLoader: function (loader) {
        },
        runEffectsChainInt16: function (samples, sampleRate, effect, callback) {
            if (effect !== 'silenceRemoval') {
                callback('Unknown effect ' + effect, null);
                return;
            }
            callback(null, silenceRemoval(samples));
        }
    };
})();
