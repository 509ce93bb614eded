package com.melvaro.menetrend.core.util.sql;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Util class for sql script reading
 * 
 */
public class SqlScriptReader {
	/**
	 * Get the whole script and cut it to the statements
	 * @param inputStream Input stream
	 * @return Array of parsed statements
	 * @throws IOException
	 */
	public static List<String> parseStatements(InputStream inputStream) throws IOException {
		String str = readScript(inputStream);
		return split(str, ';');
	}

	/**
	 * Cut a script into parts where the splitter char stands outside single quotes
	 * @param script Source string
	 * @param splitter Splitter char
	 * @return Trimmed, non-empty parts between the splitter chars
	 */
	private static List<String> split(String script, char splitter)
	{
		final List<String> items = new ArrayList<String>();
		StringBuilder builder = new StringBuilder();
		final char[] chars = script.toCharArray();
		boolean quoted = false;
		// Each single quote toggles quoting, so a splitter inside a literal stays, e.g. "INSERT
		// 'a;b'; X" gives two statements.
		for (int i = 0; i< script.length();++i) {
			if (chars[i] == '\'') {
				quoted = !quoted;
			}
			// The splitter itself is never appended; empty pieces such as from ";;" are dropped.
			if ((chars[i] == splitter) && !quoted) {
				if(builder.length() > 0) {
					final String item = builder.toString().trim();
					if (!item.isEmpty())
						items.add(item);
					builder = new StringBuilder();
				}
			} else {
				builder.append(chars[i]);
			}
		}

		// Text after the last splitter still counts as a statement.
		String item = builder.toString().trim();
		if(!item.isEmpty())
			items.add(item);
		return items;
	}

	/**
	 * Remove commented, empty lines
	 * @param inputStream Input stream
	 * @return Cleared string
	 * @throws IOException
	 */
	private static String readScript(InputStream inputStream) throws IOException {
		StringBuilder builder = new StringBuilder();

		// InputStreamReader here decodes with the platform default charset.
		try (InputStreamReader streamReader = new InputStreamReader(inputStream);
				BufferedReader reader = new BufferedReader(streamReader);) {
			String line;
			String blockComment = null;
			while((line = reader.readLine()) != null)
			{
				// Lines are trimmed and joined by one space, keeping tokens on adjacent lines
				// apart.
				line = line.trim();
				if(line.length() == 0)
					continue;

				if(blockComment == null)
				{
					// Start of a block comment?
					if(line.startsWith("/*"))
					{
						if(line.endsWith("*/"))
							continue;

						blockComment = "/*";
						continue;
					}

					// Strip trailing comments from line
					if(line.contains("--"))
						line = line.replaceAll("--.*$", "");
					// A line holding this text is reduced to exactly that statement; anything else
					// on it is discarded.
					if(line.contains("COMMIT TRANSACTION;"))
						line = "COMMIT TRANSACTION;";

					if(!line.isEmpty()) {
						builder.append(line);
						builder.append(' ');
					}
				}
				else
				{
					// Look for end of block comment
					if(blockComment.equals("/*") && line.endsWith("*/"))
						blockComment = null;
					continue;
				}
			}
			// Drop the trailing space
			if(builder.length() > 0)
				builder.setLength(builder.length() - 1);
		}

		return builder.toString();
	}
}
