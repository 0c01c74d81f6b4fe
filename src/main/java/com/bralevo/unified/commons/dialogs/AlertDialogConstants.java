package com.bralevo.unified.commons.dialogs;

/**
 * Identifiers for alert dialogs.
 *
 */
public class AlertDialogConstants
{
 /**
  * 1 - ALERT_ID_NO_INET
  */
 public static final int ALERT_ID_NO_INET = 1;

 /**
  * 2 - ALERT_ID_CANNOT_CONNECT
  */
 public static final int ALERT_ID_CANNOT_CONNECT = 2;

 /**
  * 3 - ALERT_ID_WINDOW_SESSION
  */
 public static final int ALERT_ID_WINDOW_SESSION = 3;

 /**
  * 4 - ALERT_ID_HTML_GAME_ERROR
  */
 public static final int ALERT_ID_HTML_GAME_ERROR = 4;

 /**
  * 5 - ALERT_ID_WAITING_MESSAGE
  */
 public static final int ALERT_ID_WAITING_MESSAGE = 5;

 /**
  * 6 - ALERT_ID_CLOSE_GAME
  */
 public static final int ALERT_ID_CLOSE_GAME = 6;

 /**
  * 7 - ALERT_ID_LOGOUT
  */
 public static final int ALERT_ID_LOGOUT = 7;

 /**
  * 8 - ALERT_ID_CONNECTION_LOST
  */
 public static final int ALERT_ID_CONNECTION_LOST = 8;

 /**
  * 9 - ALERT_ID_REMOTE_MESSENGER
  */
 public static final int ALERT_ID_REMOTE_MESSENGER = 9;

 /**
  * 10 - ALERT_ID_INSUFFICIENT_BALANCE
  */
 public static final int ALERT_ID_INSUFFICIENT_BALANCE = 10;

 /**
  * 11 - ALERT_ID_BONUS_MESSAGE
  */
 public static final int ALERT_ID_BONUS_MESSAGE = 11;

 /**
  * 12 - ALERT_ID_BONUS_ACCEPTABLE_MESSAGE
  */
 public static final int ALERT_ID_BONUS_ACCEPTABLE_MESSAGE = 12;

 /**
  * 13 - ALERT_ID_BONUS_MESSAGE_WITH_GAMES
  */
 public static final int ALERT_ID_BONUS_MESSAGE_WITH_GAMES = 13;

 /**
  * 14 - ALERT_ID_SETUP_FINGERPRINT
  */
 public static final int ALERT_ID_SETUP_FINGERPRINT = 14;

 /**
  * 15 - ALERT_ID_CONFIRMATION_FINGERPRINT
  */
 public static final int ALERT_ID_CONFIRMATION_FINGERPRINT = 15;

 /**
  * 16 - ALERT_ID_LOGIN_FINGERPRINT
  */
 public static final int ALERT_ID_LOGIN_FINGERPRINT = 16;

 /**
  * 17 - ALERT_ID_ERROR_FINGERPRINT
  */
 public static final int ALERT_ID_ERROR_FINGERPRINT = 17;

 /**
  * 18 - ALERT_ID_TERMS_AND_CONDITIONS
  */
 public static final int ALERT_ID_TERMS_AND_CONDITIONS = 18;

 /**
  * 19 - ALERT_ID_ITALY_TRANSACTION_RESULT
  */
 public static final int ALERT_ID_ITALY_TRANSACTION_RESULT = 19;

 /**
  * 20 - ALERT_ID_ITALY_REACHED_LIMIT
  */
 public static final int ALERT_ID_ITALY_REACHED_LIMIT = 20;

 /**
  * 21 - ALERT_ID_REALITY_CHECK
  */
 public static final int ALERT_ID_REALITY_CHECK = 21;

 /**
  * 22 - ALERT_ID_OPEN_LOGIN
  */
 public static final int ALERT_ID_OPEN_LOGIN = 22;

 /**
  * 23 - ALERT_ID_AUTO_PLAY_CONFIRM_DIALOG
  */
 public static final int ALERT_ID_AUTO_PLAY_CONFIRM_DIALOG = 23;

 /**
  * 24 - ALERT_ID_ITALY_ERROR_DIALOG
  */
 public static final int ALERT_ID_ITALY_ERROR_DIALOG = 24;

 /**
  * 25 - ALERT_ID_ITALY_INSUFFICIENT_BALANCE
  */
 public static final int ALERT_ID_ITALY_INSUFFICIENT_BALANCE = 25;

 /**
  * 26 - ALERT_ID_ITALY_EMPTY_BONUS_BALANCE
  */
 public static final int ALERT_ID_ITALY_EMPTY_BONUS_BALANCE = 26;

 /**
  * 27 - ALERT_ID_BLOCKING_GAME_DIALOG
  */
 public static final int ALERT_ID_BLOCKING_GAME_DIALOG = 27;

 /**
  * 28 - ALERT_ID_MAIN_SCREEN_MESSAGE
  */
 public static final int ALERT_ID_MAIN_SCREEN_MESSAGE = 28;

 /**
  * 29 - ALERT_ID_MULTIPLE_GAME_LAUNCH_GAME_CONFIRMATION
  */
 public static final int ALERT_ID_MULTIPLE_GAME_LAUNCH_GAME_CONFIRMATION = 29;

 /**
  * 30 - ALERT_ID_CONTINUE
  */
 public static final int ALERT_ID_CONTINUE = 30;


 /**
  * Spain Time Limit Proximity
  */
 public static final int ALERT_ID_SPAIN_TIME_LIMIT_PROXIMITY = 31;

 /**
  * Spain Countdown After Maximum Duration Of Gaming Time Dialog
  */
 public static final int ALERT_ID_SPAIN_TIMEOUT_DIALOG = 32;

 /**
  * Spain Loss Limit Proximity
  */
 public static final int ALERT_ID_SPAIN_LOSS_LIMIT_PROXIMITY = 33;

 /**
  * Spain Loss Dialog
  */
 public static final int ALERT_ID_SPAIN_LOSS_DIALOG = 34;

 /**
  * Spain Game interval
  */
 public static final int ALERT_ID_SPAIN_GAME_INTERVAL_DIALOG = 35;

 /**
  * Spain Information message
  */
 public static final int ALERT_ID_SPAIN_INFO_MESSAGE_DIALOG = 36;

 /**
  * Spain Responsible gaming (countdown)
  */
 public static final int ALERT_ID_SPAIN_RESP_GAMING_WARNING = 37;

 /**
  * Spain user is trying to bet more then the maximum allowed amount
  */
 public static final int ALERT_ID_SPAIN_BET_IS_TO_HIGH = 38;

 /**
  * Panic dialog
  */
 public static final int ALERT_ID_PANIC = 39;

 /**
  * Dialog used for the responsible gaming network response
  */
 public static final int ALERT_ID_NETWORK_RESP_GAMING_DIALOG = 40;

 /**
  * Spain gaming dialog
  */
 public static final int ALERT_ID_SPAIN_EXIT_DIALOG = 41;

 /**
  * Last login date/time dialog.
  */
 public static final int ALERT_ID_LAST_LOGIN_DIALOG = 42;

 /**
  * Self exclusion dialog for sweden
  */
 public static final int ALERT_ID_SELF_EXCLUSION_DIALOG = 43;

 /**
  * Nick name message dialog
  */
 public static final int ALERT_ID_NICKNAME_MESSAGE = 44;

 //-------------------    Buttons IDs    ---------------------
 /**
  * 101 - BUTTON_RETRY_ID
  */
 public static final int BUTTON_RETRY_ID = 101;

 /**
  * 102 - BUTTON_CLOSE_ID
  */
 public static final int BUTTON_CLOSE_ID = 102;

 /**
  * 103 - BUTTON_OK_ID
  */
 public static final int BUTTON_OK_ID = 103;

 /**
  * 104 - BUTTON_RETRYING_ID
  */
 public static final int BUTTON_RETRYING_ID = 104;

 /**
  * 105 - BUTTON_ACCEPT_ID
  */
 public static final int BUTTON_ACCEPT_ID = 105;

 /**
  * 106 - BUTTON_DECLINE_ID
  */
 public static final int BUTTON_DECLINE_ID = 106;

 /**
  * 107 - BUTTON_POSITIVE_ID
  */
 public static final int BUTTON_POSITIVE_ID = 107;

 /**
  * 108 - BUTTON_NEGATIVE_ID
  */
 public static final int BUTTON_NEGATIVE_ID = 108;

 /**
  * The numeric IDs above are grouped: dialogs take 1 to 44 without gaps and buttons take 101 to
  * 108. A new dialog ID would therefore be 45, and the two ranges stay apart only while dialog IDs
  * remain below 101. The Strings from here on are separate from those ints. A tag is what
  * CommonDialogs.isDialogShown and hideDialog look a dialog up by. Per Builder.tag, a second
  * dialog with an equal tag is not shown while the first is up, so each dialog's tag text must be
  * unique.
  */
 public static final String  NICKNAME_DIALOG_TAG = "nicknameMessageDialogTag";

 /**
  * Only an exact text match finds this key, so changing the text breaks any lookup that uses the
  * old string.
  */
 public static final String  NICKNAME_KEY        = "nicknameKey";

 /**
  * Must differ from NICKNAME_DIALOG_TAG, or one of the two dialogs would be taken for the other by
  * tag.
  */
 public static final String LAST_LOGIN_DIALOG_TAG = "lastLoginDialogTag";
}
