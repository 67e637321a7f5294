/*
 * Runs Main with -int and -com on small C sources and checks what it prints: the intermediate
 * code, the assembly, and the error count and location for an undeclared name.
 */
package syntax;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/*
 * -int 和 -com：Main 在工作目录里调用后端 Compiler.exe（这里是 stubs/ 里交给 gcc 的替身）
 */
class CompilerTest {

    /**
     * Shared source with a function call, a while loop and a nested if, so both back-end tests see
     * a call and jumps in the output.
     */
    private static final String CODE = "int add(int a, int b) {\n    return a + b;\n}\n"
            + "int main() {\n    int i;\n    int s = 0;\n"
            + "    while (i < 10) {\n        if (i > 5) {\n            s = add(s, i);\n        }\n        i++;\n    }\n"
            + "    return s;\n}\n";

    @BeforeAll
    static void put_the_back_end_beside_the_program() throws Exception {
        Path back_end = Path.of("Compiler.exe");
        // REPLACE_EXISTING lets a rerun in the same working directory succeed; the basedir system
        // property must be set for the stubs folder to be found.
        Files.copy(Path.of(System.getProperty("basedir"), "stubs", "Compiler.exe"), back_end,
                StandardCopyOption.REPLACE_EXISTING);
        back_end.toFile().setExecutable(true);
    }

    @Test
    void int_prints_the_intermediate_code() throws Exception {
        Run_main.write("prog.c", CODE);
        String out = Run_main.run("-int", "prog.c");
        assertTrue(out.startsWith("\t=== Build finished: 0 error(s)"), out);
        assertTrue(out.contains("int add (int a, int b)"), out);
        assertTrue(out.contains("s = add (s, i);"), out);
        // The while and if are expected to come out as goto jumps in the intermediate code.
        assertTrue(out.contains("goto"), out);
    }

    @Test
    void com_prints_the_assembly() throws Exception {
        Run_main.write("prog.c", CODE);
        String out = Run_main.run("-com", "prog.c");
        assertTrue(out.startsWith("\t=== Build finished: 0 error(s)"), out);
        assertTrue(out.contains("\nadd:\n") && out.contains("\nmain:\n"), out);
        assertTrue(out.contains("call\tadd"), out);
    }

    @Test
    void int_prints_the_semantic_errors() throws Exception {
        Run_main.write("undeclared.c", "int main() {\n    int a = 1;\n    return a + b;\n}\n");
        String out = Run_main.run("-int", "undeclared.c");
        assertTrue(out.startsWith("\t=== Build finished: 1 error(s)"), out);
        // Column 16 is one-based: in "    return a + b;" the b follows four spaces and "return a +
        // ", at zero-based index 15.
        assertTrue(out.contains("main.c:3:16: error:") && out.contains("undeclared"), out);
    }
}
