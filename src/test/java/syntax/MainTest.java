/*
 * Checks Main's handling of a missing or unknown option, and the -syn mode, which prints each
 * production it applies and saves them in result/syn.txt. The last two tests check the row and
 * wording of the syntax errors for a missing bracket and a missing semicolon, and that no build
 * summary follows them.
 */
package syntax;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MainTest {

    @Test
    void wrong_command_lines_print_the_programs_messages() throws Exception {
        // With no arguments at all, the program is expected to print its no-input message.
        assertTrue(Run_main.run().contains("no input files compilation terminationed"));
        Run_main.write("any.c", "int main() { return 0; }\n");
        assertTrue(Run_main.run("-foo", "any.c").contains("wrong instruction format"));
    }

    @Test
    void syn_prints_and_saves_the_productions() throws Exception {
        Run_main.write("syn.c", "int add(int a, int b) {\n    return a + b;\n}\n"
                + "int main() {\n    int i;\n    int s = 0;\n"
                + "    for (i = 0; i < 10; i++) {\n        if (i > 5) {\n            s = add(s, i);\n        }\n    }\n"
                + "    return s;\n}\n");
        String out = Run_main.run("-syn", "syn.c");
        assertTrue(out.contains("=== Build finished: 0 error(s), 0 warning(s) ==="), out);
        assertTrue(out.contains("<program> --> <segment> <program>"), out);
        assertTrue(out.contains("<statement> --> <forstat>"), out);
        assertTrue(out.contains("<ifstat> --> if ( <expr> ) <block> <elsestat>"), out);
        // ^ stands for the empty production; <program> ends with it once no segment is left.
        assertTrue(out.contains("<program> --> ^"), out);
        assertTrue(Run_main.result("syn.txt").contains("<forstat> --> for <forinit>"));
    }

    @Test
    void syn_accepts_indexing_and_empty_expressions_and_reports_a_lost_bracket() throws Exception {
        // The for loop leaves its condition empty, and a bare break and return; are included, all
        // of which must parse without errors.
        Run_main.write("arr.c", "int a[10];\nvoid clear(int b[10], int n) {\n    int i;\n"
                + "    for (i = 0; ; i++) {\n        break;\n    }\n    return;\n}\n"
                + "int main() {\n    int i;\n    a[0] = 1;\n    i = a[0];\n    return i;\n}\n");
        String out = Run_main.run("-syn", "arr.c");
        assertTrue(out.contains("=== Build finished: 0 error(s), 0 warning(s) ==="), out);
        assertTrue(out.contains("<idexpr> --> [ <expr> ]"), out);
        // The scalar parameter n takes the empty <paradatatail>, while b[10] takes the [ 10 ] one.
        assertTrue(out.contains("<paradatatail> --> ^"), out);
        assertTrue(out.contains("<paradatatail> --> [ 10 ]"), out);
        Run_main.write("bracket.c", "int a[10];\nint main() {\n    a[0 = 1;\n    return 0;\n}\n");
        out = Run_main.run("-syn", "bracket.c");
        // The unclosed a[0 is reported on its own row 3, naming the ; that came where ] was
        // needed.
        assertTrue(out.contains("in file: bracket.c <3 row>syn error:  lost ] before ;"), out);
        assertFalse(out.contains("Build finished"), out);
    }

    @Test
    void syn_reports_a_lost_semicolon_at_the_row_of_the_next_token() throws Exception {
        Run_main.write("semi.c", "int main() {\n    int a = 1\n    return a;\n}\n");
        String out = Run_main.run("-syn", "semi.c");
        // The semicolon missing after row 2 is reported at row 3, the row of the return token that
        // follows.
        assertTrue(out.contains("in file: semi.c <3 row>syn error:  lost semicolon before return"), out);
        assertFalse(out.contains("Build finished"), out);
        assertTrue(Run_main.result("syn.txt").contains("row:3     syn error:  lost semicolon before return"));
    }
}
