package JP.co.obnevio.caddies.tools.judedoc;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Messages for javadoc.
 */
public class Res {

	/**
	 * Error process.
	 * 
	 * @param key
	 *            resourceBundle's key
	 */
	static void error(String key) {
		// Error and warning output add to DocumentBuilder's counters; notices print but count
		// nothing.
		printError(getText(key));
	}

	/**
	 * Error process.
	 * 
	 * @param key
	 *            resourceBundle's key
	 * @param arg
	 *            resourceBundle value replace
	 */
	static void error(String key, String arg) {
		printError(getText(key, arg));
	}

	/**
	 * Error process.
	 * 
	 * @param key
	 *            resourceBundle's key
	 * @param arg1
	 *            resourceBundle value replace
	 * @param arg2
	 *            resourceBundle value replace
	 */
	static void error(String key, String arg1, String arg2) {
		printError(getText(key, arg1, arg2));
	}

	/**
	 * Error process.
	 * 
	 * @param key
	 *            resourceBundle's key
	 * @param arg1
	 *            resourceBundle value replace
	 * @param arg2
	 *            resourceBundle value replace
	 * @param arg3
	 *            resourceBundle value replace
	 */
	static void error(String key, String arg1, String arg2, String arg3) {
		printError(getText(key, arg1, arg2, arg3));
	}

	/**
	 * Gets message process.
	 * 
	 * @param key
	 *            resourceBundle's key
	 * @return message
	 */
	static String getText(String key) {
		return getText(key, null);
	}

	/**
	 * Gets message process.
	 * 
	 * @param key
	 *            resourceBundle's key
	 * @param arg
	 *            resourceBundle value replace
	 * @return message
	 */
	static String getText(String key, String arg) {
		return getText(key, arg, null);
	}

	/**
	 * Gets message process.
	 * 
	 * @param key
	 *            resourceBundle's key
	 * @param arg1
	 *            resourceBundle value replace
	 * @param arg2
	 *            resourceBundle value replace
	 * @return message
	 */
	static String getText(String key, String arg1, String arg2) {
		return getText(key, arg1, arg2, null);
	}

	/**
	 * Gets message process.
	 * 
	 * @param key
	 *            resourceBundle's key
	 * @param arg1
	 *            resourceBundle value replace
	 * @param arg2
	 *            resourceBundle value replace
	 * @param arg3
	 *            resourceBundle value replace
	 * @return message
	 */
	static String getText(String key, String arg1, String arg2,
			String arg3) {
		// The bundle loads lazily on first lookup. This is not synchronized, so concurrent first
		// calls may both load it.
		if (bundle == null) {
			initResource();
		}
		try {
			String msg = bundle.getString(key);
			// Arguments fill {0}..{2}; null arguments show as "null" if the pattern uses them. A
			// missing key is treated as fatal and raises an Error instead of an exception.
			return MessageFormat.format(msg, new String[] { arg1, arg2,
					arg3 });
		} catch (MissingResourceException e) {
			throw new Error("Fatal: Resource for javadoc is broken. There is no " + key + " key in resource.");
		}
	}

	/**
	 * Initialize messages.
	 */
	static void initResource() {
		try {
	    	// A missing bundle stops the tool with an Error, since no message can be shown without
	    	// it.
	    	bundle = ResourceBundle.getBundle("JP.co.obnevio.caddies.tools.judedoc.resources.JudeDoc");
		} catch (MissingResourceException e) {
			throw new Error("Fatal: Resource for javadoc is missing");
		}
	}

	/**
	 * Notice process.
	 * 
	 * @param key
	 *            resourceBundle's key
	 */
	static void notice(String key) {
		printNotice(getText(key));
	}

	/**
	 * Notice process.
	 * 
	 * @param key
	 *            resourceBundle's key
	 * @param arg
	 *            resourceBundle value replace
	 */
	static void notice(String key, String arg) {
		printNotice(getText(key, arg));
	}

	/**
	 * Notice process.
	 * 
	 * @param key
	 *            resourceBundle's key
	 * @param arg1
	 *            resourceBundle value replace
	 * @param arg2
	 *            resourceBundle value replace
	 */
	static void notice(String key, String arg1, String arg2) {
		printNotice(getText(key, arg1, arg2));
	}

	/**
	 * Notice process.
	 * 
	 * @param key
	 *            resourceBundle's key
	 * @param arg1
	 *            resourceBundle value replace
	 * @param arg2
	 *            resourceBundle value replace
	 * @param arg3
	 *            resourceBundle value replace
	 */
	static void notice(String key, String arg1, String arg2, String arg3) {
		printNotice(getText(key, arg1, arg2, arg3));
	}

	/**
	 * Print error message.
	 * 
	 * @param message
	 *            error message
	 */
	static void printError(String message) {
		System.err.println("javadoc: " + message);
		DocumentBuilder.errorCount++;
	}

	/**
	 * Print notice message.
	 * 
	 * @param message
	 *            notice message
	 */
	static void printNotice(String message) {
		System.err.println(message);
	}

	/**
	 * Print warning message.
	 * 
	 * @param message
	 *            warning message
	 */
	static void printWarning(String message) {
		System.err.println("javadoc: warning - " + message);
		DocumentBuilder.warningCount++;
	}

	/**
	 * resourceBundle.
	 */
	private static ResourceBundle bundle;

	/**
	 * Warning process.
	 * 
	 * @param key
	 *            resourceBundle's key
	 */
	static void warning(String key) {
		printWarning(getText(key));
	}

	/**
	 * Warning process.
	 * 
	 * @param key
	 *            resourceBundle's key
	 * @param arg
	 *            resourceBundle value replace
	 */
	static void warning(String key, String arg) {
		printWarning(getText(key, arg));
	}

	/**
	 * Warning process.
	 * 
	 * @param key
	 *            resourceBundle's key
	 * @param arg1
	 *            resourceBundle value replace
	 * @param arg2
	 *            resourceBundle value replace
	 */
	static void warning(String key, String arg1, String arg2) {
		printWarning(getText(key, arg1, arg2));
	}

	/**
	 * Warning process.
	 * 
	 * @param key
	 *            resourceBundle's key
	 * @param arg1
	 *            resourceBundle value replace
	 * @param arg2
	 *            resourceBundle value replace
	 * @param arg3
	 *            resourceBundle value replace
	 */
	static void warning(String key, String arg1, String arg2, String arg3) {
		printWarning(getText(key, arg1, arg2, arg3));
	}
}
