/*
 * All paths are relative, so every test reads and writes the same working directory, and a later
 * write of the same name replaces the earlier file.
 */
package syntax;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/*
 * 测试辅助：在工作目录（surefire 的 target/work）里写源文件，运行 Main 并取回它的输出
 */
class Run_main {

    static void write(String name, String text) throws IOException {
        Path file = Path.of(name);
        // Creates folders such as include/ for headers; a bare file name has no parent.
        if (file.getParent() != null) {
            Files.createDirectories(file.getParent());
        }
        Files.writeString(file, text);
    }

    static String run(String... args) throws IOException {
        PrintStream old = System.out;
        ByteArrayOutputStream buff = new ByteArrayOutputStream();
        // Autoflush, with UTF-8 on both the encoding and decoding side, keeps the captured text
        // intact.
        System.setOut(new PrintStream(buff, true, StandardCharsets.UTF_8));
        try {
            Main.main(args);
        } finally {
            // Restored in finally so that a throwing Main does not leave later output captured.
            System.setOut(old);
        }
        return buff.toString(StandardCharsets.UTF_8);
    }

    static String result(String name) throws IOException {
        return Files.readString(Path.of("result", name));
    }
}
