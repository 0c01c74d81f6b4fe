// The stand-in game page's controls: the mode from the address, and the app's calls through
// window.lobby (HtmlGameFragment).
window.onload = function () {
  document.getElementById('mode').textContent = /mode=real/.test(location.search) ? 'Real money' : 'Fun';
  var calls = {
    'Start autoplay': function () { lobby.autoPlay(true); },
    'Stop autoplay': function () { lobby.autoPlay(false); },
    'Log in': function () { lobby.showLogin(); },
    'Game info': function () { lobby.openGameInfo(document.body.id); },
    'Deposit': function () { lobby.showDeposit(); },
    'Help': function () { lobby.openUrl(location.origin + '/web/games/help.html'); },
    'Play another game': function () { lobby.launchGame('lucky_sevens'); },
    'Exit': function () { lobby.finishGame(); }
  };
  Object.keys(calls).forEach(function (name) {
    var button = document.createElement('button');
    button.textContent = name;
    button.onclick = calls[name];
    document.body.appendChild(button);
  });
};
