/*
 * Turns a C-like source file into a numbered list of tokens, each with its kind, row, column and
 * source file, or else into a list of errors. The constructor copies the source into the out_file
 * folder and runs Marco_include on the copy. That step supplies the error list plus the names and
 * line counts of the files merged into out_file/main.c, which is then scanned line by line. Each
 * token's global line number is mapped back to a row and file name through the parallel file_name
 * and file_size vectors. A clean scan goes to out_file/out_result.txt, and show() later prints
 * tokens or errors and writes them to result/lex.txt.
 */
package lex;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Pattern;

import syntax.Err;

/*
 * 词法分析模块
 * 主要内容：
 * 对预处理完成的代码文件进行词法分析
 * 判断每个 token 的类型并记录行列信息
 * 词法分析的错误有：非法字符、缺失界符、数字格式错误等
 */

public class Lexical_analysis {

    /**
     * Set to the user.dir system property in the constructor; the copied source, out_result.txt
     * and lex.txt paths are all built from it.
     */
    private String abpath;// 用于获取当前工作的绝对路径

    /**
     * Assigned in scanner before the file is opened, so the exception handler can still name it
     * when opening fails.
     */
    private File main_file;
    private File file;
    /**
     * file always sits under out_file with out_ put in front of the source name; reducefilename
     * strips a four-character prefix of that length from the merged names.
     */
    private File s_file;// s_file:源文件；file：复制后的待处理文件
    private String filepath;// 待处理文件的路径

    /**
     * Filled only by preprocess_macro, which keeps the first value seen for a name; scanner looks
     * names up here while classifying identifiers.
     */
    private Map<String, String> macro_define = new HashMap<>();// 保存define的名字与替换内容，没有#
    /**
     * Header names kept without angle brackets, each at most once.
     */
    private ArrayList<String> macro_include = new ArrayList<>();// 保存include的名字，没有#

    /**
     * Tokens in scan order; their numbers come from a counter starting at 1, so list position and
     * token number line up.
     */
    private ArrayList<Lex_results> lex_result = new ArrayList<Lex_results>();// 记录分析结果
    private String line;

    /**
     * Replaced in the constructor by the list from Marco_include; scanner then appends its own
     * errors to that list, and show() reports them in insertion order.
     */
    private Vector<Err> err;// 记录所有的错误信息
    /**
     * Parallel to file_size, so entry i of both describes the same merged file; after
     * reducefilename each name has lost its first four characters.
     */
    private Vector<String> file_name;
    /**
     * Line counts per merged file; swap_row and swap_filename walk it from the last entry down, so
     * the last entry covers the first lines of main.c.
     */
    private Vector<Integer> file_size;

    /**
     * True once include processing or scanning has recorded any error; the constructor then
     * returns before writing out_result.txt.
     */
    private Boolean if_err;

    /**
     * Unboxes if_err, which the constructor always sets, so it is not null here.
     */
    public boolean get_if_err() {
        return this.if_err;
    }

    /**
     * Reports in one of two modes chosen by whether err is empty, so tokens and errors are never
     * mixed in one report. Throws IOException if result/lex.txt cannot be opened for writing, for
     * example when the result folder does not exist.
     */
    public void show() throws IOException {

        // Deleting and recreating gives an empty lex.txt before writing; a failed create is only
        // printed and the writer below then decides the outcome.
        File out = new File(this.abpath + "/result", "lex.txt");
        if (out.exists()) {
            out.delete();
            try {
                out.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {// 新建结果文件
            try {
                out.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        FileWriter out_buff = new FileWriter(out.getPath());

        // Tokens are first written to the file through get_result, then printed to the console
        // through print in the same order.
        if (this.err.isEmpty()) {// 没有错误输出最终结果并记录
            System.out.println("\t=== Build finished: 0 error(s), 0 warning(s) ===");
            for (int i = 0; i < lex_result.size(); ++i) {
                String temp = lex_result.get(i).get_result();
                out_buff.write(temp + "\n");
            }
            for (int i = 0; i < lex_result.size(); ++i) {
                this.lex_result.get(i).print();
            }
        } else {
            // 如果有错误则先输出所有错误信息
            for (int i = 0; i < this.err.size(); ++i) {
                // Errors are printed before any of them is written, mirroring the token order
                // above.
                err.get(i).print();
            }
            // 然后将所有错误信息写入文件
            for (int i = 0; i < this.err.size(); ++i) {
                String temp = err.get(i).get_result();
                out_buff.write(temp + "\n");
            }
        }
        // Closing flushes the buffered text; without it lex.txt could stay empty.
        out_buff.close();
    }

    /**
     * Only a non-null pathname with a null line starts the analysis; every other combination
     * prints an empty line and leaves lex_result empty and if_err false. The steps run in a fixed
     * order: copy, include processing, prefix stripping, scan, output. Each error check returns
     * early, so no step runs after an earlier one has failed.
     */
    public Lexical_analysis(String pathname, String line) throws IOException {
        this.if_err = false;
        // Base for the out_file and result folders, which must already exist for the file writers
        // to succeed.
        this.abpath = System.getProperty("user.dir");
        this.err = new Vector<Err>();
        if (pathname != null && line == null) {
            this.s_file = new File(pathname);
            // out_file存放预处理的文件
            this.file = new File(this.abpath + "/out_file", "out_" + s_file.getName());

            this.filepath = this.file.getPath();
            // The copy must exist before Marco_include runs, since it gets the copy as its file
            // and the untouched source as its initial file.
            copy_code2outcode(s_file, file);
            Marco_include m_include = new Marco_include();
            m_include.setFile(this.file);
            m_include.setInit_file(s_file);
            m_include.done_include();
            // Replaces the empty vector made above; errors found from here on are added to this
            // same list.
            this.err = m_include.getErr();
            // Include errors stop the run before file_name and file_size are read, so swap_row and
            // swap_filename never run without them.
            if (!this.err.isEmpty()) {
                if_err = true;
                return;
            }

            this.file_name = m_include.getFile_name();
            this.file_size = m_include.getfile_size();
            // Must run before scanner, which reports file names through swap_filename.
            reducefilename();
            scanner();
            // Scan errors also stop the run, so out_result.txt is written only after an error-free
            // scan.
            if (!err.isEmpty()) {
                if_err = true;
                return;
            }
            // 输出到out_file文件夹
            outputresult();
        } else if (pathname == null && line != null) {
            System.out.println("");
        } else {
            System.out.println("");
        }
    }

    /**
     * Copies the source line by line and ends each line, the last included, with a single "\n",
     * whatever line endings the source used. Any failure, such as a missing out_file folder, is
     * only printed and leaves the copy partial or absent.
     */
    private void copy_code2outcode(File s_file, File file) {
        try {
            BufferedReader buff = new BufferedReader(new FileReader(s_file));
            String line = buff.readLine();
            FileWriter out_fileWriter = new FileWriter(file.getPath());
            while (line != null) {
                out_fileWriter.write(line + "\n");
                line = buff.readLine();
            }
            buff.close();
            out_fileWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<Lex_results> getLex_result() {
        return this.lex_result;
    }

    /**
     * Tokenizes out_file/main.c one line at a time with a single index i. Each branch below
     * consumes one token starting at i and leaves i on its last character, so the loop's ++i moves
     * to the next token. Rows and file names come from swap_row and swap_filename, while columns
     * are indices within the merged line. Errors are recorded and scanning goes on, so one line
     * can yield both errors and tokens.
     */
    private void scanner() {
        key_worlds reserved_world = new key_worlds();
        Delimiter_worlds delimiter_world = new Delimiter_worlds();
        try {
            this.main_file = new File("./out_file/main.c");
            InputStreamReader reader = new InputStreamReader(new FileInputStream(main_file));
            BufferedReader buff = new BufferedReader(reader);
            String line = "";
            line = buff.readLine();
            // Counts every line read, blank ones included, because swap_row needs the global line
            // number in main.c.
            int line_num = 0;// 行数
            // Shared across lines, so token numbers run 1, 2, 3 and so on over the whole file.
            int num = 1;// token的编号
            while (line != null) {
                ++line_num;
                // An empty pattern matches only the empty string, so only completely empty lines
                // are skipped here; a line of spaces goes through the loop and yields no tokens.
                boolean m = Pattern.matches("", line);
                if (m) {
                    line = buff.readLine();
                    continue;
                }
                int pr = 0;// 标记指针，pr指向开头，pl指向末尾
                int pl = 0;
                // Leading spaces are skipped so the loop starts at the first non-space; tabs are
                // not skipped here but are treated as whitespace further down.
                while (pr < line.length() && line.charAt(pr) == ' ') {
                    ++pr;
                }
                pl = pr;
                for (int i = pr; i < line.length(); ++i) {
                    char temp = line.charAt(i);// i为当前循环位置
                    // Each iteration resets pr and pl to i; the matching branch then widens pl to
                    // the token's last character.
                    pr = i;// pr为整形字符开头
                    pl = pr;
                    // A 0 not followed by x, b or a dot starts an octal literal; a 0 that ends the
                    // line fails the length test and falls to the decimal branch.
                    if (line.charAt(i) == '0' && i < line.length() - 1 && line.charAt(i + 1) != 'x'
                            && line.charAt(i + 1) != 'b' && line.charAt(i + 1) != '.') {
                        // 遇到的是八进制
                        for (int j = i + 1; j < line.length() &&
                                line.charAt(j) >= '0' && line.charAt(j) <= '7'; ++j) {
                            // pl stops on the last digit from 0 to 7, so for "017;" pl points at 7
                            // and the token text is "017".
                            pl = j;
                        }
                        // The character after a number must be a delimiter and must not be "(";
                        // "012(" records an error, yet the token is still added below.
                        if (pl < line.length() - 1 &&
                                (!delimiter_world.is_delimiter_worlds(line.charAt(pl + 1)) || line.charAt(pl + 1) == '(')) {
                            err.add(new Err(swap_filename(line_num), swap_row(line_num), (pr), "error:lost delimiters"));
                        }
                        String str = line.substring(pr, pl + 1);
                        if (str != null) {
                            // Prefixed literals are stored as their decimal value, so "017"
                            // becomes 15 through bin_oct_hex_to_dec.
                            this.lex_result.add(new Lex_results(num++, swap_row(line_num), pr, 3, "CONSTANT",
                                    String.valueOf(bin_oct_hex_to_dec(str)), swap_filename(line_num)));
                            // Scanning resumes after the last digit; if no octal digit followed
                            // the 0, only "0" is consumed and the next character starts a new
                            // token.
                            i = pl;
                        }
                    } else if (line.charAt(i) == '0' && i < line.length() - 1 && line.charAt(i + 1) == 'x') {
                        // 十六进制
                        for (int j = i + 2; j < line.length() &&
                                (line.charAt(j) >= '0' && line.charAt(j) <= '9' ||
                                        line.charAt(j) >= 'a' && line.charAt(j) <= 'f' ||
                                        line.charAt(j) >= 'A' && line.charAt(j) <= 'F');
                                ++j) {
                            pl = j;
                        }
                        if (pl < line.length() - 1 &&
                                (!delimiter_world.is_delimiter_worlds(line.charAt(pl + 1)) || line.charAt(pl + 1) == '(')) {
                            // Same follow-up rule as for octal, reported as a number format error
                            // instead of a missing delimiter.
                            err.add(new Err(swap_filename(line_num), swap_row(line_num), (pr), "error:number format wrong"));
                        }
                        String str = line.substring(pr, pl + 1);
                        if (str != null) {
                            this.lex_result.add(new Lex_results(num++, swap_row(line_num), pr, 3, "CONSTANT",
                                    String.valueOf(bin_oct_hex_to_dec(str)), swap_filename(line_num)));
                            i = pl;
                        }
                    } else if (line.charAt(i) == '0' && i < line.length() - 1 && line.charAt(i + 1) == 'b') {
                        // 二进制
                        for (int j = i + 2; j < line.length() &&
                                (line.charAt(j) == '1' || line.charAt(j) == '0');
                                ++j) {
                            pl = j;
                        }
                        if (pl < line.length() - 1 &&
                                (!delimiter_world.is_delimiter_worlds(line.charAt(pl + 1)) || line.charAt(pl + 1) == '(')) {
                            err.add(new Err(swap_filename(line_num), swap_row(line_num), (pr), "error:number format wrong"));
                        }
                        String str = line.substring(pr, pl + 1);
                        if (str != null) {
                            this.lex_result.add(new Lex_results(num++, swap_row(line_num), pr, 3, "CONSTANT",
                                    String.valueOf(bin_oct_hex_to_dec(str)), swap_filename(line_num)));
                            i = pl;
                        }
                    } else if ((line.charAt(i) >= '1' && line.charAt(i) <= '9')
                            || (line.charAt(i) == '0' && i == line.length() - 1)
                            || (line.charAt(i) == '0' && i < line.length() - 1 && line.charAt(i + 1) == '.')) {
                        // 为十进制
                        // 可能是小数
                        boolean is_float = false;
                        boolean is_error = false;
                        // Digits move pl forward, the first dot only marks a float, a second dot
                        // is a format error, and anything else ends the literal. For "3.14;" pl
                        // ends on 4 and the text is "3.14"; for "1.2.3" the scan stops at the
                        // second dot with is_error set.
                        for (int j = i + 1; j < line.length(); ++j) {
                            if (line.charAt(j) >= '0' && line.charAt(j) <= '9') {
                                pl = j;
                            } else {
                                if (line.charAt(j) == '.') {
                                    if (!is_float) {
                                        is_float = true;
                                    } else {
                                        is_error = true;
                                        break;
                                    }
                                }else{
                                    break;
                                }
                            }
                        }
                        // Both this follow-up check and the double-dot check can add an error for
                        // the same literal.
                        if (pl < line.length() - 1 &&
                                (!delimiter_world.is_delimiter_worlds(line.charAt(pl + 1)) || line.charAt(pl + 1) == '(')) {
                            err.add(new Err(swap_filename(line_num), swap_row(line_num), (pr), "error:number format wrong"));
                        }
                        if (is_error) {
                            err.add(new Err(swap_filename(line_num), swap_row(line_num), (pr), "error:number format wrong"));
                        }
                        // Decimal literals, float or not, keep their source text rather than being
                        // converted.
                        String str = line.substring(pr, pl + 1);
                        if (str != null) {
                            if (is_float) {
                                this.lex_result.add(new Lex_results(num++, swap_row(line_num), pr, 3, "CONSTANT", str,
                                        swap_filename(line_num)));
                            } else {
                                this.lex_result.add(new Lex_results(num++, swap_row(line_num), pr, 3, "CONSTANT", str,
                                        swap_filename(line_num)));
                            }
                            i = pl;
                        }
                    }

                    else if (temp >= 'a' && temp <= 'z' || temp >= 'A' && temp <= 'Z' || (temp == '_')) {
                        // 遇到字母,或下划线则可能是标识符或者关键字，需延申到空格、符号
                        pl = pr;// 开始和结束都是这个字符
                        for (int j = pr + 1; j < line.length(); ++j) {
                            char t = line.charAt(j);
                            if ((t >= 'a' && t <= 'z') || (t >= 'A' && t <= 'Z')) {
                                pl = j;
                            } else if (t == '_' || (t <= '9' && t >= '0')) {
                                pl = j;
                            } else {
                                break;
                            }
                        }
                        // Unlike numbers, there is no explicit rejection of "(" here; only
                        // is_delimiter_worlds decides what may follow a name.
                        if (pl < line.length() - 1 &&
                                (!delimiter_world.is_delimiter_worlds(line.charAt(pl + 1)))) {
                            err.add(new Err(swap_filename(line_num), swap_row(line_num), pr, "error:lost delimiter"));
                        }
                        String str = line.substring(pr, pl + 1);
                        // Reserved words are checked first, so a keyword never becomes an
                        // IDENTIFIER; the kind code is 1 for reserved words and 2 for identifiers.
                        if (reserved_world.is_reservedWords(str)) {
                            this.lex_result.add(new Lex_results(num++, swap_row(line_num), pr, 1, "RESERVEWORD", str,
                                    swap_filename(line_num)));
                        }

                        else if (str != null) {
                            if (macro_define.containsKey(str)) {
                                this.lex_result.add(new Lex_results(num++, swap_row(line_num), pr, 2, "IDENTIFIER",
                                        str, swap_filename(line_num)));
                            } else {
                                this.lex_result.add(new Lex_results(num++, swap_row(line_num), pr, 2, "IDENTIFIER",
                                        str, swap_filename(line_num)));
                            }
                        }
                        i = pl;
                    } else {
                        // 判断是运算符、界符、字符串、字符
                        int temp_pr = i;
                        // type starts as operator; delimiter branches set 5, strings 3, and
                        // characters use 2 only as a marker that is turned into 3 below.
                        int type=4;// 1~保留字、2~标识符、3~常量、4~运算符、5~界符
                        String temp_content = "";
                        // A branch that sets error adds no token, though its message is already in
                        // err.
                        boolean error = false;
                        // Two-character operators are matched greedily: "++" and "+=" take the
                        // next character through ++i, so "a+=1" gives one "+=" token at the column
                        // of "+".
                        if (temp == '+') {
                            if (i < line.length() - 1 && line.charAt(i + 1) == '+') {
                                temp_content = "++";
                                ++i;
                            } else if (i < line.length() - 1 && line.charAt(i + 1) == '=') {
                                temp_content = "+=";
                                ++i;
                            } else {
                                temp_content = "+";
                            }
                        } else if (temp == '-') {
                            if (i < line.length() - 1 && line.charAt(i + 1) == '-') {
                                temp_content = "--";
                                ++i;
                            } else if (i < line.length() - 1 && line.charAt(i + 1) == '=') {
                                temp_content = "-=";
                                ++i;
                            } else {
                                temp_content = "-";
                            }
                        } else if (temp == '*') {
                            if (i < line.length() - 1 && line.charAt(i + 1) == '=') {
                                temp_content = "*=";
                                ++i;
                            } else {
                                temp_content = "*";
                            }
                        } else if (temp == '/') {
                            if (i < line.length() - 1 && line.charAt(i + 1) == '=') {
                                temp_content = "/=";
                                ++i;
                            } else {
                                temp_content = "/";
                            }
                        } else if (temp == '=') {
                            if (i < line.length() - 1 && line.charAt(i + 1) == '=') {
                                temp_content = "==";
                                ++i;
                            } else {
                                temp_content = "=";
                            }
                        } else if (temp == '!') {
                            if (i < line.length() - 1 && line.charAt(i + 1) == '=') {
                                temp_content = "!=";
                                ++i;
                            } else {
                                temp_content = "!";
                            }
                        } else if (temp == '>') {
                            if (i < line.length() - 1 && line.charAt(i + 1) == '=') {
                                temp_content = ">="; // 大于等于
                                ++i;
                            } else {
                                temp_content = ">"; // 大于
                            }
                        } else if (temp == '<') {
                            if (i < line.length() - 1 && line.charAt(i + 1) == '=') {
                                temp_content = "<="; // 小于等于
                                ++i;
                            } else {
                                temp_content = "<"; // 小于
                            }
                        } else if (temp == '&') {
                            if (i < line.length() - 1 && line.charAt(i + 1) == '&') {
                                temp_content = "&&";
                                ++i;
                            } else {
                                temp_content = "&";
                            }
                        } else if (temp == '|') {
                            if (i < line.length() - 1 && line.charAt(i + 1) == '|') {
                                temp_content = "||";
                                ++i;
                            } else {
                                temp_content = "|";
                            }
                        } else if (temp == '%') {
                            // The remainder operator and the delimiters below are always single
                            // characters.
                            temp_content = "%"; // 取余
                        } else if (temp == ':') {
                            type=5;
                            temp_content = ":"; // 冒号
                        } else if (temp == '.') {
                            type=5;
                            temp_content = "."; // 点
                        } else if (temp == ',') {
                            type=5;
                            temp_content = ","; // 逗号
                        } else if (temp == ';') {
                            type=5;
                            temp_content = ";"; // 分号
                        } else if (temp == '(') {
                            type=5;
                            temp_content = "("; // 小括号
                        } else if (temp == ')') {
                            type=5;
                            temp_content = ")"; // 小括号
                        } else if (temp == '[') {
                            type=5;
                            temp_content = "["; // 中括号
                        } else if (temp == ']') {
                            type=5;
                            temp_content = "]"; // 中括号
                        } else if (temp == '{') {
                            type=5;
                            temp_content = "{"; // 大括号
                        } else if (temp == '}') {
                            type=5;
                            temp_content = "}"; // 大括号
                        } else if (temp == '\'') {
                            // Character constants store the text between the quotes: 'a' is stored
                            // as a, and an escape such as '\n' as the two characters backslash and
                            // n.
                            type=2; // 字符型常量
                            // At least three characters must remain from the opening quote, as in
                            // 'a'; the escaped form needs four, as in '\n'.
                            if (line.length() - i < 3) {
                                error = true;
                                err.add(new Err(swap_filename(line_num), swap_row(line_num), pr,
                                        "error:wrong character"));
                            } else {
                                if (line.charAt(i + 1) == '\\') {
                                    if (line.length() - i < 4) {
                                        error = true;
                                        err.add(new Err(swap_filename(line_num), swap_row(line_num), pr,
                                                "error:wrong character"));
                                    } else {
                                        if (line.charAt(i + 3) == '\'') {
                                            char c = line.charAt(i + 2);
                                            // i lands on the closing quote, three places after the
                                            // opening one.
                                            i += 3;
                                            temp_content = "\\" + String.valueOf(c);
                                        } else {
                                            error = true;
                                            err.add(new Err(swap_filename(line_num), swap_row(line_num), pr,
                                                    "error:lost right '"));
                                        }
                                    }
                                } else {
                                    // 单个字符
                                    if (line.charAt(i + 1) == '\'') {
                                        error = true;
                                        err.add(new Err(swap_filename(line_num), swap_row(line_num), pr,
                                                "error: void character"));
                                        i += 2;
                                    } else if (line.charAt(i + 2) == '\'') {
                                        char c = line.charAt(i + 1);
                                        temp_content = String.valueOf(c);
                                        i += 2;
                                    } else {
                                        error = true;
                                        err.add(new Err(swap_filename(line_num), swap_row(line_num), pr,
                                                "error:lost right ' "));
                                    }
                                }

                            }
                        } else if (temp == '"') {
                            // A string ends at the next unescaped double quote on the same line; a
                            // backslash makes the scan skip the following character, so an escaped
                            // quote does not end it.
                            type=3; // 字符串
                            boolean if_end = false;
                            for (int j = i + 1; j < line.length(); ++j) {
                                if (line.charAt(j) == '"') {
                                    if_end = true;
                                    pl = j;
                                    break;
                                }
                                if (line.charAt(j) == '\\') {
                                    ++j;
                                    pl = j + 1;
                                } else {
                                    pl = j;
                                }
                            }
                            if (!if_end) {
                                error = true;
                                err.add(new Err(swap_filename(line_num), swap_row(line_num), pr, "error:lost right \""));
                            } else {
                                // The stored text drops the surrounding quotes but keeps escapes
                                // as written; "" gives an empty string token.
                                String str = line.substring(pr, pl + 1);
                                type=3;
                                temp_content = str.substring(1, str.length() - 1);
                            }
                            // For an unterminated string i moves to the last scanned position, so
                            // the rest of the line yields no more tokens.
                            i = pl;
                        } else if (temp == ' ' || temp == '\t') {
                            // 空白字符不产生token
                            continue;
                        } else {
                            // Any other character, such as @, is reported with itself in the
                            // message and yields no token.
                            error = true;
                            err.add(new Err(swap_filename(line_num), swap_row(line_num), (pr),
                                    "error:wrong character: " + Character.toString(temp)));
                        }
                        if (!error) {
                            String name = "";
                            // Maps the kind code to its printed name; characters get the name
                            // CHARACTER but are stored with kind 3, the same code as strings.
                            if (type==4) {
                                name = "OPERATOR";
                            }else if(type==5){
                                name = "DELIMITER";
                            }else if(type==3){
                                name = "STRING";
                            }else if(type==2){
                                name="CHARACTER";
                                type=3;
                            }else{
                                err.add(new Err(swap_filename(line_num), swap_row(line_num), pr, "error:type wrong"));
                            }
                            // Uses temp_pr so multi-character tokens report the column of their
                            // first character.
                            this.lex_result.add(new Lex_results(num++, swap_row(line_num), temp_pr, type, name,
                                    temp_content, swap_filename(line_num)));
                        }
                    }
                }
                // The next line is read only after every token of this one is done.
                line = buff.readLine();
            }
            buff.close();
        } catch (Exception e) {
            e.printStackTrace();
            err.add(new Err(main_file.getName(), 0, 0, "error:" + e));
        }
    }

    
    // 将include 和 define 保存在map中，该函数未被调用
    private void preprocess_macro() {
        // Reads the leading directive lines of the copied file and stops at the first line not
        // starting with # or at any directive it cannot parse. "#include <name>" must be a single
        // token in angle brackets with nothing after it, and "#define key value" takes two
        // space-free tokens with nothing after them. Names are added only when not already
        // present, so the first definition of a key wins.
        try {
            int pr = 0; // 记录包含的头文件及其范围
            int pl = 0;
            InputStreamReader reader = new InputStreamReader(new FileInputStream(this.file)); // 根据文件生成相应的流操作
            BufferedReader buff = new BufferedReader(reader); // 读取文件
            String line = "";
            line = buff.readLine();
            boolean is_macro = true;
            while (line != null && is_macro) {
                // Only empty lines are skipped; they do not end the directive block.
                if (line.matches("")) {// 如果为空行则往下移一行
                    line = buff.readLine();
                    continue;
                }

                // 忽略行首的空格
                for (pr = 0; pr < line.length() && line.charAt(pr) == ' '; ++pr) {
                }
                if (line.charAt(pr) != '#') {
                    is_macro = false;
                    break;
                }
                // Steps past the #; a line holding only # ends processing.
                ++pr;
                if (pr >= line.length()) {
                    // 只有#则退出
                    break;
                }
                String macro = "";
                String p1 = "";
                String p2 = "";
                pl = pr;
                for (; pr < line.length() && line.charAt(pr) == ' '; ++pr) {
                }
                // The directive name is the run of lowercase letters after # and any spaces, so "#
                // include" reads as include.
                for (pl = pr; pl < line.length() && (line.charAt(pl) >= 'a' && line.charAt(pl) <= 'z'); ++pl) {
                }
                macro = line.substring(pr, pl);
                if (macro.equals("include")) {
                    pr = pl;
                    if (pr >= line.length()) {
                        // 该行的include后面没有东西则不合法
                        break;
                    }
                    for (; pr < line.length() && line.charAt(pr) == ' '; ++pr) {
                    }
                    for (pl = pr; pl < line.length() && (line.charAt(pl) != ' '); ++pl) {
                    }
                    p1 = line.substring(pr, pl);
                    if (p1.equals("") || p1.charAt(0) != '<' || p1.charAt(p1.length() - 1) != '>') {
                        // 即不合法,退出
                        break;
                    } else {
                        // Strips the angle brackets, so <stdio.h> is stored as stdio.h.
                        p1 = p1.substring(1, p1.length() - 1);
                    }
                    // 若>之后正常则继续否则退出
                    for (pr = pl; pr < line.length() && line.charAt(pr) == ' '; ++pr) {
                    }
                    // Trailing spaces are allowed, but any other text after the header ends
                    // processing.
                    if (pr < line.length()) {
                        // 如果未到终点则退出
                        break;
                    }
                    if (!macro_include.contains(p1)) {
                        macro_include.add(p1);
                    }
                    System.out.println("macro:" + macro + "" + p1);
                } else if (macro.equals("define")) {
                    // p1是key,p2是value
                    pr = pl;
                    if (pr >= line.length()) {
                        break;
                    }
                    for (; pr < line.length() && line.charAt(pr) == ' '; ++pr) {
                    }
                    for (pl = pr; pl < line.length() && (line.charAt(pl) != ' '); ++pl) {
                    }
                    p1 = line.substring(pr, pl); // 宏定义的源字符串
                    if (p1.equals("") || !p1.matches("")) {
                        // 若字符串为空或不匹配则直接退出
                        break;
                    }
                    for (pr = pl; pr < line.length() && line.charAt(pr) == ' '; ++pr) {
                    }
                    for (pl = pr; pl < line.length() && (line.charAt(pl) != ' '); ++pl) {
                    }
                    // The value is the next space-free token; a define with no value stores an
                    // empty string.
                    p2 = line.substring(pr, pl); // 宏定义的目的字符串
                    for (pr = pl; pr < line.length() && line.charAt(pr) == ' '; ++pr) {
                    }
                    if (pr < line.length()) {
                        // 如果未到行尾则退出
                        break;
                    }
                    if (!macro_define.containsKey(p1)) {
                        macro_define.put(p1, p2);
                    }
                }
                line = buff.readLine();
            }
            buff.close();
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts a prefixed literal to int by reversing the digits after the prefix and adding each
     * digit times the base raised to its position. "0x1F" reverses to "F1" and gives 15*1 + 1*16 =
     * 31, "017" gives 7*1 + 1*8 = 15, and "0b101" gives 1 + 4 = 5. Input must start with 0; a lone
     * "0" returns 0 before charAt(1) is read.
     */
    private int bin_oct_hex_to_dec(String temp) {
        // 十进制
        if (temp.charAt(0) == '0' && temp.length() == 1) {
            return 0; // 0
        }
        // 八进制
        else if (temp.charAt(0) == '0' && temp.charAt(1) != 'x' && temp.charAt(1) != 'b') {
            String s = "";
            for (int i = temp.length() - 1; i >= 1; --i) {
                s += String.valueOf(temp.charAt(i));
            }
            int ans = 0;
            for (int i = 0; i < s.length(); ++i) {
                ans += (s.charAt(i) - '0') * (int) Math.pow(8, i);
            }
            return ans;
        }
        // 十六进制
        else if (temp.charAt(0) == '0' && temp.charAt(1) == 'x') {
            String s = "";
            for (int i = temp.length() - 1; i >= 2; --i) {
                s += String.valueOf(temp.charAt(i));
            }
            int ans = 0;
            for (int i = 0; i < s.length(); ++i) {
                if (s.charAt(i) <= '9' && s.charAt(i) >= '0') {
                    ans += (s.charAt(i) - '0') * (int) Math.pow(16, i);
                } else {
                    // Letters a to f in either case map to 10 to 15.
                    ans += (Character.toLowerCase(s.charAt(i)) - 'a' + 10) * (int) Math.pow(16, i);
                }
            }
            return ans;
        }
        // 二进制
        else if (temp.charAt(0) == '0' && temp.charAt(1) == 'b') {
            String s = "";
            for (int i = temp.length() - 1; i >= 2; --i) {
                s += String.valueOf(temp.charAt(i));
            }
            int ans = 0;
            for (int i = 0; i < s.length(); ++i) {
                if (s.charAt(i) == '1') {
                    ans += (int) Math.pow(2, i);
                } else {
                    ans += 0;
                }
            }
            return ans;
        } else {
            // Reached only for input not starting with 0, which scanner never passes here, since
            // every call comes from a branch that saw 0 first.
            return -1; // not possible
        }
    }

    /**
     * Writes each token's getresult() text as one line of out_file/out_result.txt, replacing any
     * earlier file; failures are only printed. Runs only after an error-free scan.
     */
    private void outputresult() {
        File out_file = new File(this.abpath + "/out_file", "out_result.txt");
        if (out_file.exists()) {
            out_file.delete();
            try {
                out_file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {// 新建一个空文件，后期写入数据
            try {
                out_file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            FileWriter out_fileWriter = new FileWriter(out_file.getPath());
            for (int i = 0; i < this.lex_result.size(); ++i) {
                String temp = this.lex_result.get(i).getresult();
                out_fileWriter.write(temp + "\n");
            }
            out_fileWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int swap_row(int raw_row) {
        int temp = raw_row;
        int i = file_size.size() - 1;
        while (temp > file_size.get(i)) {
            temp -= file_size.get(i);
            --i;
        }
        return temp;
    }

    private String swap_filename(int raw_row) {
        int temp = raw_row;
        int i = file_size.size() - 1;
        while (temp > file_size.get(i)) {
            temp -= file_size.get(i);
            --i;
        }
        return file_name.get(i);
    }

    private void addErr(String string) {
    }

    /**
     * Drops the first four characters of every name, so out_main.c becomes main.c; each name needs
     * at least four characters. The file_name object itself is cleared and refilled rather than
     * replaced.
     */
    private void reducefilename() {
        Vector<String> temp = new Vector<String>();
        for (int i = 0; i < file_name.size(); ++i) {
            temp.add(file_name.get(i).substring(4, file_name.get(i).length()));
        }
        this.file_name.clear();
        for (int i = 0; i < temp.size(); ++i) {
            file_name.add(temp.get(i));
        }
    }

}
