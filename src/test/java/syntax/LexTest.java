/*
 * Drives Main with -lex and checks the token listing it prints and the copy it saves in
 * result/lex.txt. The cases cover includes, object-like and function-like macros, comments,
 * hexadecimal, float and character constants, and the messages for lexical and preprocessing
 * errors. Rows in the listing are one-based and columns zero-based, as the expected positions
 * show.
 */
package syntax;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class LexTest {

    /**
     * Counts non-overlapping occurrences of part; the -1 limit keeps trailing empty pieces, so
     * "aXbX" split on "X" gives three pieces and a count of two.
     */
    private static int count(String text, String part) {
        return text.split(Pattern.quote(part), -1).length - 1;
    }

    @Test
    void lex_preprocesses_and_lists_every_token() throws Exception {
        // Headers go under include/, where the angle-bracket include is expected to find them.
        Run_main.write("include/x.h", "int hx;\nint hy;\n");
        Run_main.write("lex.c", "#include <x.h>\n#define N 10\n#define ADD(a,b) (a+b)\n"
                + "/* block comment\n   over two lines */\n"
                + "int main() {\n    int a = N; // line comment\n    int b = 0x1F;\n"
                + "    char d = '\\n';\n    a = ADD(a,b);\n    return a;\n}\n");
        String out = Run_main.run("-lex", "lex.c");
        assertTrue(out.startsWith("\t=== Build finished: 0 error(s), 0 warning(s) ==="), out);
        // hy is on the header's second row at zero-based column 4, right after "int ".
        assertTrue(Pattern.compile("FILE:x.h .*ROW: 2  COL: 4 .*CON:hy ").matcher(out).find(), out);
        assertTrue(Pattern.compile("FILE:lex.c .*ROW: 6  COL: 0 .*CON:int ").matcher(out).find(), out);
        // N is replaced by 10 at N's own position: four spaces plus "int a = " put it at column
        // 12.
        assertTrue(out.contains("ROW: 7  COL: 12    TYPE:CONSTANT    CON:10 "), out);
        // The hexadecimal 0x1F is expected to be listed as its decimal value 31.
        assertTrue(out.contains("CON:31 "), out);
        assertTrue(out.contains("TYPE:CHARACTER    CON:\\n "), out);
        assertTrue(out.contains("ROW: 10  COL: 11    TYPE:OPERATOR    CON:+ "), out);
        // Macro names and comment text must not reach the token list.
        assertFalse(out.contains("CON:ADD") || out.contains("CON:N ") || out.contains("comment"), out);
        String saved = Run_main.result("lex.txt");
        // The saved file must hold exactly one entry for each token shown on screen.
        assertEquals(count(out, "TAG: "), count(saved, "TAG:"));
        for (String line : saved.split("\n")) {
            // split without a limit drops trailing empty lines, so every remaining saved line must
            // contain "   TAG:"; otherwise indexOf returns -1 and substring throws.
            assertTrue(out.contains(line.substring(0, line.indexOf("   TAG:"))), line);
        }
    }

    @Test
    void lex_substitutes_each_argument_once_reads_0_point_5_and_merges_headers_after_a_comment() throws Exception {
        Run_main.write("include/outer.h", "/* the inner header */\n#include <inner.h>\nint ho;\n");
        Run_main.write("include/inner.h", "int hi;\n");
        Run_main.write("order.c", "#include <outer.h>\n#define SUB(a,b) (a-b)\n"
                + "int main() {\n    float f = 0.5;\n    int a = 1;\n    int b = 2;\n    a = SUB(b,a);\n    return a;\n}\n");
        String out = Run_main.run("-lex", "order.c");
        // The header included from outer.h after its leading comment still has its own tokens
        // listed.
        assertTrue(out.contains("FILE:inner.h   NUM: 2   ROW: 1  COL: 4    TYPE:IDENTIFIER    CON:hi "), out);
        assertTrue(out.contains("ROW: 4  COL: 14    TYPE:CONSTANT    CON:0.5 "), out);
        // SUB(b,a) must become b - a; substituting one parameter after the other would turn (a-b)
        // into (b-b) and then into (a-a).
        assertTrue(Pattern.compile("COL: 10 .*CON:b .*\n.*COL: 11 .*CON:- .*\n.*COL: 12 .*CON:a ").matcher(out).find(), out);
    }

    @Test
    void lex_keeps_the_tail_of_a_long_source() throws Exception {
        StringBuilder code = new StringBuilder("int main() {\n");
        for (int i = 1; i <= 400; i++) {
            code.append("    int v" + i + " = " + i + "; /* a comment that makes the line longer */\n");
        }
        Run_main.write("long.c", code.append("    return v400;\n}\n").toString());
        String out = Run_main.run("-lex", "long.c");
        // One row for main, 400 declaration rows and one row for return put the closing brace on
        // row 403.
        assertTrue(out.contains("ROW: 403  COL: 0    TYPE:DELIMITER    CON:}"), out);
    }

    @Test
    void lex_reports_lexical_errors() throws Exception {
        Run_main.write("bad.c", "int main() {\n    float a = 1.2.3;\n    int b = $;\n}\n");
        String out = Run_main.run("-lex", "bad.c");
        assertTrue(out.contains("<2 row>error:number format wrong"), out);
        assertTrue(out.contains("<3 row>error:wrong character: $"), out);
        // A lexical error suppresses the build summary line.
        assertFalse(out.contains("Build finished"), out);
        assertTrue(Run_main.result("lex.txt").contains("row:3     error:wrong character: $"));
    }

    @Test
    void preprocessing_errors_print_once_and_stop_the_parse() throws Exception {
        Run_main.write("nohead.c", "#include <none.h>\nint main() {\n    return 0;\n}\n");
        String out = Run_main.run("-lex", "nohead.c");
        assertEquals(1, count(out, "file dont exit"), out);
        out = Run_main.run("-syn", "nohead.c");
        assertEquals(1, count(out, "file dont exit"), out);
        // With -syn the missing header stops the run before any production or summary is printed.
        assertFalse(out.contains("-->") || out.contains("Build finished"), out);

        Run_main.write("twice.c", "#define N 1\n#define N 2\nint main() {\n    return N;\n}\n");
        out = Run_main.run("-lex", "twice.c");
        assertEquals(1, count(out, "<2 row>wrong format"), out);
        Run_main.write("word.c", "#define int 1\nint main() {\n    return 0;\n}\n");
        out = Run_main.run("-syn", "word.c");
        assertEquals(1, count(out, "<1 row>must not be reserve word"), out);
        assertFalse(out.contains("-->"), out);

        Run_main.write("nocall.c", "#define SQ(x) (x*x)\nint main() {\n    return SQ\n        ;\n}\n");
        out = Run_main.run("-lex", "nocall.c");
        assertEquals(1, count(out, "<3 row>wrong format"), out);
        // Even after the macro error, the preprocessed text is still written to
        // out_file/out_<name>.
        assertTrue(Files.readString(Path.of("out_file", "out_nocall.c")).contains("int main() {"));
        Run_main.write("open.c", "#define SQ(x) (x*x)\nint main() {\n    return SQ(2;\n}\n");
        out = Run_main.run("-lex", "open.c");
        assertEquals(1, count(out, "<3 row>wrong format"), out);
        assertTrue(Files.readString(Path.of("out_file", "out_open.c")).contains("int main() {"));
    }
}
