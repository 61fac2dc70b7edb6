// Stand-in for Bukkit's ChatColor: only the translation of alternate colour codes.
package org.bukkit;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ChatColor {
	/** Turns altColorChar followed by a colour or format code into the section sign and that code. */
	public static String translateAlternateColorCodes(final char altColorChar, final String text) {
		final Matcher code = Pattern.compile(Pattern.quote(String.valueOf(altColorChar)) + "([0-9a-fk-or])",
				Pattern.CASE_INSENSITIVE).matcher(text);
		final StringBuffer translated = new StringBuffer();
		while (code.find()) {
			code.appendReplacement(translated, "\u00A7" + code.group(1).toLowerCase());
		}
		code.appendTail(translated);
		return translated.toString();
	}
}
