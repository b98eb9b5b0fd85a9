// Minimal console for the audio scripts: forwards console.log to the Java bridge _consoleLog.
var console = {
    log: function () {
        _consoleLog.log(Array.prototype.join.call(arguments, ' '));
    }
};
