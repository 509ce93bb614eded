/*
 * Parses SQL scripts given as UTF-8 bytes and checks the exact list of statements that
 * SqlScriptReader.parseStatements returns.
 */
package com.melvaro.menetrend.core.util.sql;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SqlScriptReaderTest {

	private static List<String> parse(String script) throws Exception {
		return SqlScriptReader.parseStatements(new ByteArrayInputStream(script.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void splitsOutsideQuotesAndDropsCommentsAndEmptyStatements() throws Exception {
		// Expected: both kinds of comment vanish, the quoted ';' does not split, ';;' adds no
		// empty statement, the last statement needs no ';', and its line break and indent become
		// one space.
		String script = "/* header\n still comment */\n"
				+ "CREATE TABLE a (x TEXT); -- trailing note\n"
				+ "/* one line */\n"
				+ "INSERT INTO a VALUES ('p;q');;\n"
				+ "\n"
				+ "INSERT INTO a\n VALUES ('r')";
		assertEquals(Arrays.asList("CREATE TABLE a (x TEXT)", "INSERT INTO a VALUES ('p;q')", "INSERT INTO a VALUES ('r')"),
				parse(script));
	}

	@Test
	public void commitLineIsKeptAsThatStatement() throws Exception {
		// The words before and after COMMIT TRANSACTION on its line are dropped.
		assertEquals(Arrays.asList("BEGIN TRANSACTION", "DELETE FROM a", "COMMIT TRANSACTION"),
				parse("BEGIN TRANSACTION;\nDELETE FROM a;\nextra COMMIT TRANSACTION; words\n"));
	}
}
