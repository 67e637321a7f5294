/*
 * Runs a small preprocessor over one source file and rewrites that file in place. preprocess_macro
 * reads the leading block of directive lines (#define and #include) into a list of Define_item
 * entries and records problems in err. It then rewrites every non-directive line, expanding simple
 * and parameterised macros while copying string and character literals unchanged.
 * delete_macro_define then blanks the #define lines. A file must be set through setFile or
 * setFilepath before replace_define runs, and err only holds the results of the most recent run.
 */
package lex;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import syntax.Err;

public class Macro_define {
    /**
     * Replaced by a new vector at the start of each preprocess_macro run, so it stays null until
     * replace_define first gets past its file checks.
     */
    private Vector<Err> err ;
    private String abpath; // 获取绝对路径

    public Vector<Err> getErr() {
        return err;
    }

    /**
     * 构造方法，获取一个绝对路径
     */
    public Macro_define() {
        // Records the JVM's working directory at construction time.
        abpath = System.getProperty("user.dir");
    }

    /**
     * filepath and file are kept in step by both setters, and replace_define refuses to run while
     * either is null.
     */
    private String filepath = null;
    private File file = null;

    /**
     * 处理文件中的宏定义语句（#define）,
     */
    public void replace_define() {
        // Neither setter has been called, so the method prints a message and returns without
        // touching err.
        if(filepath == null || file == null)  {
            System.out.println("error:\u93c2\u56e6\u6b22\u74ba\ue21a\u7dde\u95bf\u6b12\ue1e4\u93b4\u6828\u6e6d\u7481\u5267\u7586\u93c2\u56e6\u6b22\u74ba\ue21a\u7dde in:Macro_define");
            return;
        }
        // A missing file is skipped silently, leaving err as it was.
        if(!file.exists()){
            return;
        }
        // Order matters: preprocess_macro needs the #define lines still present to collect the
        // macros, and it copies every '#' line through unchanged so that delete_macro_define can
        // blank them afterwards.
        preprocess_macro();
        delete_macro_define();
    }
    public void setFile(File file){
        // Calling this with null throws NullPointerException from getPath, before any field
        // changes.
        this.file = file;
        this.filepath = this.file.getPath();
    }
    public void setFilepath(String filepath) {
        this.filepath = filepath;
        this.file = new File(this.filepath);
    }

    /**
     * 将文件中的宏定义语句（#define）解析，并且对文件中的宏定义表达式进行替换，
     * 并且对程序中的 ’ 和 " 中的内容不进行替换
     */
    private void preprocess_macro() {
        // Pass one reads only the leading directive block. A break ends that scan but still lets
        // pass two expand the macros collected so far. A return inside it also skips pass two
        // entirely.
        err = new Vector<Err>();
        //使用List<Define_item> 一个ArrayList运行的list ，类似vector
        ArrayList<Define_item> define_items = new ArrayList<Define_item>();
        try {
            InputStreamReader reader = new InputStreamReader(new FileInputStream(file));
            BufferedReader buff = new BufferedReader(reader);
            String line = "";
            line = buff.readLine();
            // Becomes false at the first non-blank line that does not start with '#', which ends
            // the header scan.
            boolean is_macro = true;
            int line_num = 0;
            while (line != null) {
                line_num++;
                if (is_macro == false) break;
                // Blank or whitespace-only lines may appear anywhere in the header, and they count
                // toward line_num.
                if (line.matches("(\\s)*")) {//是否匹配正则表达式
                    line = buff.readLine();
                    continue;
                }
                int pr = 0, pl = 0;
                // Only spaces are skipped here. The blank-line check above guarantees that a
                // non-space character exists, so pr stays inside the line.
                for (; pr < line.length() && line.charAt(pr) == ' '; pr++) ;
                if (line.charAt(pr) != '#') {
                    is_macro = false;
                    break;
                }
                pr++;
                // A line holding only '#' is a format error and stops the scan.
                if (pr >= line.length()) {
                    err.add(new Err(file.getName(),line_num,0,"wrong format"));
                    break;
                }
                String macro = "";
                String p1 = "";
                String p2 = "";
                String p3 = "";
                pl = pr;
                // Spaces are allowed between '#' and the directive word, and the word is the run
                // of lowercase letters that follows. For example, "#  define X 1" gives macro
                // "define".
                for (; pr < line.length() && line.charAt(pr) == ' '; pr++) ;
                for (pl = pr; pl < line.length() && line.charAt(pl) >= 'a' && line.charAt(pl) <= 'z'; pl++) ;
                //到头 或者没有小写字母了， pl
                macro = line.substring(pr, pl);
                if (macro.equals("define")) {
                    //处理define
                    pr = pl;
                    if (pr >= line.length()) {
                        err.add(new Err(file.getName(),line_num,0,"wrong format"));
                        break;
                    }
                    for (; pr < line.length() && line.charAt(pr) == ' '; pr++) ;
                    // The name ends at the first space or '('. So in "#define F(a) a" the name is
                    // "F" and pl points at '('.
                    for (pl = pr; pl < line.length() && line.charAt(pl) != ' ' && (line.charAt(pl) != '('); pl++) ;//识别p1;
                    p1 = line.substring(pr, pl);
                    if (p1.equals("")) {
                        err.add(new Err(file.getName(),line_num,0,"wrong format"));
                        break;
                    }
                    // A name with nothing after it, such as "#define X", is rejected, so every
                    // macro has a following part.
                    if (pl >= line.length()) {
                        err.add(new Err(file.getName(),line_num,0,"wrong format"));
                        break;
                    }
                    //判断是否之前是否已经定义了，之前已经有了，就报错
                    boolean contain = false;
                    // Linear search over the names defined so far. A repeated name ends the whole
                    // method, and the file is left unrewritten.
                    for (int j = 0; j < define_items.size(); j++) {
                        if (p1.equals(define_items.get(j).getP1())) {
                            contain = true;
                            break;
                        }
                    }
                    if (contain == true) {
                        err.add(new Err(file.getName(), line_num, 0, "wrong format"));//重复定义
                        buff.close();
                        return;
                    }
                    // 进行标识符的合法性检查
                    if (!p1.matches("([a-z]|[A-Z]|(_))+([a-z]|[A-Z]|(_)|[0-9])*")) {
                        err.add(new Err(file.getName(),line_num,0,"must be identifier"));//错误信息  不是标识符
                        break;
                    }
                    // 加入关键字检查
                    if (new key_worlds().is_reservedWords(p1)) {
                        err.add(new Err(file.getName(),line_num,0,"must not be reserve word"));
                        break;
                    }
                    // The parameterised form needs '(' directly after the name. "#define F (a) a"
                    // goes down the simple branch instead, where p2 is "(a)" and the trailing "a"
                    // causes a format error.
                    if (line.charAt(pl) == '(') {
                        pr = pl;
                        // p2 runs from '(' through the first ')'. The check below rejects both a
                        // missing ')' (pl ends up past the end) and a ')' at the very end of the
                        // line with no body after it.
                        for (; pl < line.length() && line.charAt(pl) != ')'; pl++) ;
                        pl++;
                        if (pl >= line.length()) {
                            err.add(new Err(file.getName(),line_num,0,"wrong format"));
                            break;
                        }
                        p2 = line.substring(pr, pl);
                        String temp_p2 = p2.substring(1, p2.length() - 1);
                        //变量命名规则  中间加入逗号表达式
                        temp_p2 = temp_p2.replace(" ", "");
                        // The parameters must be one or more comma-separated identifiers once
                        // spaces are removed. "(a, b)" passes, while "()" and "(a,,b)" fail.
                        if (temp_p2.matches("(([a-z]|[A-Z]|(_))+([a-z]|[A-Z]|(_)|[0-9])*)(,(([a-z]|[A-Z]|(_))+([a-z]|[A-Z]|(_)|[0-9])*))*") == false) {
                            err.add(new Err(file.getName(),line_num,0,"wrong format"));//格式
                            buff.close();
                            return;
                        }
                        ArrayList<String> p2_parameter = new ArrayList<String>();//参数全部保存在这个地方
                        StringTokenizer st = new StringTokenizer(temp_p2, ",");
                        while (st.hasMoreElements()) {
                            p2_parameter.add(st.nextToken());
                        }
                        // The body p3 is a single space-free token. For "#define ADD(a,b) a+b"
                        // this gives "a+b", and any further text on the line is a format error.
                        for (pr = pl; pr < line.length() && line.charAt(pr) == ' '; pr++) ;
                        for (pl = pr; pl < line.length() && line.charAt(pl) != ' '; pl++) ;
                        p3 = line.substring(pr, pl);
                        for (pr = pl; pr < line.length() && line.charAt(pr) == ' '; pr++) ;
                        if (pr < line.length()) {
                            err.add(new Err(file.getName(),line_num,0,"wrong format"));
                            buff.close();
                            return;
                        }
                        // Every operand in the body must be a declared parameter or a decimal
                        // integer literal.
                        if (!p2_match_p3(p2_parameter, p3)) {
                            err.add(new Err(file.getName(),line_num,0,"wrong format"));
                            buff.close();
                            return;
                        }
                        // Stored with p2 kept in its raw "(a, b)" form. The expansion step strips
                        // the spaces and parentheses again later.
                        define_items.add(new Define_item(p1, p2, p3));//有p3，type是2
                    } else {
                        //一个简单的字符串替换
                        //如果后面还有参数，则是错误的
                        for (pr = pl; pr < line.length() && line.charAt(pr) == ' '; pr++) ;
                        for (pl = pr; pl < line.length() && line.charAt(pl) != ' '; pl++) ;
                        p2 = line.substring(pr, pl);//识别p2
                        for (pr = pl; pr < line.length() && line.charAt(pr) == ' '; pr++) ;//越过空格
                        if (pr < line.length()) {
                            err.add(new Err(file.getName(),line_num,0,"wrong format"));
                            break;
                        }
                        if (p1 == null || p2 == null) {
                            err.add(new Err(file.getName(),line_num,0,"wrong format"));
                        } else {
                            define_items.add(new Define_item(p1, p2, null));//type为1
                        }
                    }
                } else if (macro.equals("include")) {
                    //处理include 略过
                } else {
                    // Any directive other than define or include is an error and also ends the
                    // header scan.
                    err.add(new Err(file.getName(),line_num,0,"wrong format"));
                    is_macro = false;
                }
                line = buff.readLine();
            }
            buff.close();
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //进行宏定义的替换
        try {
            // The whole file is read into memory first, because opening the FileWriter below
            // truncates the file being read.
            InputStreamReader reader = new InputStreamReader(new ByteArrayInputStream(Files.readAllBytes(file.toPath())));
            BufferedReader buff = new BufferedReader(reader);
            String line = "";
            String out_line = "";
            line = buff.readLine();
            //为文件对象定义一个输出流的对象
            PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(file)));
            int line_num = 0;
            while (line != null) {
                out_line = "";
                line_num++;
                // Whitespace-only lines are written unchanged, which keeps the output line count
                // equal to the input's.
                if (line.matches("(\\s)*")) {//是否匹配正则表达式
                    out_line += line;
                    out.println(out_line);
                    line = buff.readLine();
                    continue;
                }
                int pr = 0, pl = 0;
                for (; pr < line.length() && line.charAt(pr) == ' '; pr++) ;
                out_line += line.substring(0, pr);
                // Every directive line, anywhere in the file, is copied verbatim and never
                // expanded. The #define lines are blanked later by delete_macro_define.
                if (line.charAt(pr) == '#') {
                    out.println(line);
                    line = buff.readLine();
                    continue;
                }
                //对文件进行遍历
                for (int i = pr; i < line.length(); i++) {
                    char temp = line.charAt(i);
                    pr = i;//标记
                    pl = pr;
                    String str;
                    if ((temp >= 'a' && temp <= 'z') || (temp >= 'A' && temp <= 'Z') || temp == '_') {
                        pl = pr;
                        // Extends pl to the last letter, digit or underscore of the identifier,
                        // then makes it exclusive. In "x1+y", starting at 0, pl stops at 1 and
                        // becomes 2, so str is "x1".
                        for (int j = pr + 1; j < line.length(); j++) {
                            char t = line.charAt(j);
                            if (t >= 'a' && t <= 'z' || t >= 'A' && t <= 'Z') {
                                pl = j;
                            } else if ((t == '_') || ((t <= '9') && (t >= '0'))) {
                                pl = j;
                            } else {
                                break;
                            }
                        }
                        pl = pl + 1;
                        str = line.substring(pr, pl);//str是p1
                        //如果这个p1是define里的p1，就替换
                        if (!new key_worlds().is_reservedWords(str)) {
                            //需要判断是否出现过
                            int k = 0;
                            for (k = 0; k < define_items.size(); k++) {
                                if (str.equals(define_items.get(k).getP1())) {
                                    break;
                                }
                            }
                            // k equal to the list size means no definition matched this
                            // identifier.
                            if (k < define_items.size()) {
                                String p2 = define_items.get(k).getP2();
                                String p3 = "";
                                // Type 2 marks a parameterised definition. Any other type leaves
                                // p3 as the initial empty literal, so the name is replaced by p2
                                // as plain text, for example MAX becomes 100.
                                if (define_items.get(k).getType() == 2) {
                                    p3 = define_items.get(k).getP3();
                                }
                                if (p3 == "") {
                                    out_line += p2;
                                } else {//p3不为空且type为2
                                    // Spaces between the macro name and '(' are copied to the
                                    // output. A parameterised macro used without an argument list
                                    // is an error and stops the rewrite at this line.
                                    for (pr = pl; pr < line.length() && line.charAt(pr) == ' '; pr++) ;
                                    out_line += line.substring(pl, pr);
                                    pl = pr;
                                    if (pr >= line.length() || line.charAt(pr) != '(') {
                                        err.add(new Err(file.getName(),line_num,0,"wrong format"));
                                        out.close();
                                        return;
                                    }
                                    // The argument list ends at the first ')' after the '('.
                                    // Spaces are removed and the arguments are split on commas.
                                    for (; pl < line.length() && line.charAt(pl) != ')'; pl++) ;
                                    if (pl >= line.length()) {
                                        err.add(new Err(file.getName(),line_num,0,"wrong format"));
                                        out.close();
                                        return;
                                    }
                                    pl++;
                                    String code_p2 = line.substring(pr, pl);//获取代码中的p2，即printf("str",a)中括号里的a，已经获取了，下面获取真实的参数表
                                    code_p2 = code_p2.replace(" ", "");
                                    String temp_p2 = code_p2.substring(1, code_p2.length() - 1);
                                    ArrayList<String> code_p2_array = new ArrayList<String>();
                                    StringTokenizer st1 = new StringTokenizer(temp_p2, ",");
                                    while (st1.hasMoreElements()) {
                                        code_p2_array.add(st1.nextToken());
                                    }
                                    //现在p2的array是define定义的，code_p2_array是代码中的,需要判断这两个数组是否相等
                                    ArrayList<String> p2_array = new ArrayList<String>();
                                    //删除空格
                                    p2 = p2.replace(" ", "");
                                    p2 = p2.substring(1, p2.length() - 1);
                                    StringTokenizer st2 = new StringTokenizer(p2, ",");
                                    while (st2.hasMoreElements()) {
                                        p2_array.add(st2.nextToken());
                                    }

                                    // The argument count must equal the parameter count. Otherwise
                                    // the method returns, leaving the file with only the lines
                                    // already written.
                                    if (p2_array.size() != code_p2_array.size()) {
                                        err.add(new Err(file.getName(),line_num,0,"wrong format"));//错误宏定义数量不同
                                        out.close();
                                        return;
                                    }
                                    // Maps each parameter to the argument in the same position.
                                    // ADD(x, 3) against (a,b) gives a→x and b→3.
                                    Map<String, String> p2_codep2 = new HashMap<String, String>();
                                    for (int j = 0; j < p2_array.size(); j++) {
                                        p2_codep2.put(p2_array.get(j), code_p2_array.get(j));
                                    }
                                    //对代码进行替换，对p3按记号逐个替换，已替换进来的实参不再被替换
                                    p3 = p3.replace(" ", "");
                                    Comparator<String> cmp = new Comparator<String>() {
                                        @Override
                                        public int compare(String o1, String o2) {
                                            if (o1.length() > o2.length()) return -1;
                                            if (o1.length() == o2.length()) return 0;
                                            return 1;
                                        }
                                    };
                                    p2_array.sort(cmp);
                                    String new_p3 = "";
                                    // The body is split with the operator and parenthesis
                                    // delimiters kept as tokens. Each token that is a parameter
                                    // name is swapped once for its argument and is not rescanned.
                                    // So "a+b" becomes "x+3", and a body "b-a" with a→b, b→a
                                    // correctly gives "a-b".
                                    StringTokenizer st3 = new StringTokenizer(p3, "+-*/%()", true);
                                    while (st3.hasMoreElements()) {
                                        String t = st3.nextToken();
                                        new_p3 += p2_codep2.containsKey(t) ? p2_codep2.get(t) : t;
                                    }
                                    p3 = new_p3;
                                    // The expansion is wrapped in parentheses so surrounding
                                    // operators keep their meaning. ADD(1,2)*3 becomes (1+2)*3 and
                                    // not 1+2*3.
                                    out_line += "(" + p3 + ")";
                                }
                            } else {
                                //不是宏名，原样输出
                                out_line += str;
                                str = "";
                            }
                        } else {
                            //是关键字，原样输出
                            out_line += str;
                            str = "";
                        }
                        //处理完成，这次判断完成
                        i = pl - 1;
                    } else if (temp == '\"') {
                        boolean error = false;
                        //判断一下有没有相应的”，防止一些小bug，如printf("/*");
                        boolean if_end = false;
                        int j;
                        // Finds the closing quote. A backslash skips the next character, so in
                        // "a\"b" the escaped quote does not end the literal.
                        for (j = i + 1; j < line.length(); j++) {
                            if (line.charAt(j) == '\"') {
                                if_end = true;
                                pl = j;
                                break;
                            }else if(line.charAt(j) == '\\'){
                                j++;
                                pl = j + 1;
                            }else{
                                pl = j;
                            }
                        }
                        // With no closing quote, the "lost rigt" error is recorded and the literal
                        // text is not written to the output line.
                        if (if_end == false) {
                            err.add(new Err(file.getName(),line_num,0,"lost rigt \""));//错误信息  丢失右边的”
                            error = true;
                        }else{
                            // The literal, including both quotes, is copied untouched, so
                            // identifiers inside strings are never expanded.
                            str = line.substring(pr,pl+1);
                            out_line += str;
                        }
                        i = pl;
                    } else if (temp == '\'') {
                        boolean error = false;
                        char c = '\0';
                        // A character literal needs at least three characters from the quote
                        // onward, or four when it starts with a backslash. Otherwise only an error
                        // is recorded.
                        if (line.length() - i < 3) {
                            error = true;
                            err.add(new Err(file.getName(),line_num,0,"wrong format"));
                            //形式不合法
                        } else if (line.charAt(i + 1) == '\\' && line.length() - i < 4) {
                            error = true;
                            err.add(new Err(file.getName(),line_num,0,"wrong format"));
                            //形式不合法
                        } else {
                            // Escape form: for '\n' the closing quote must be at i+3, c becomes
                            // 'n', and i moves to the closing quote.
                            if (line.charAt(i + 1) == '\\') {
                                if (line.charAt(i + 3) != '\'') {
                                    error = true;
                                    err.add(new Err(file.getName(),line_num,0,"lost rigt '"));//错误信息 右边丢失 '
                                } else {
                                    c = line.charAt(i + 2);
                                    i += 3;
                                }
                            } else if (line.charAt(i + 1) == '\'') {
                                error = true;
                                err.add(new Err(file.getName(),line_num,0,"void character"));//void character
                                i = i + 2;
                            } else if (line.charAt(i + 2) != '\'') {
                                error = true;
                                err.add(new Err(file.getName(),line_num,0,"lost right '"));//错误
                                //右边丢失 '
                            } else {
                                c = line.charAt(i + 1);
                                i = i + 2;
                            }
                            // The literal is rebuilt from its parts, with the backslash re-added
                            // when pr+1 held one. So 'a' and '\n' are written back in their source
                            // form.
                            out_line += "'";
                            out_line += (line.charAt(pr + 1) == '\\' ? "\\" : "") + Character.toString(c);
                            out_line += "'";
                        }

                    } else {
                        // Every other character, including operators, digits and spaces, is copied
                        // as it is.
                        out_line += String.valueOf(line.charAt(i));
                    }
                }//一行结束
                if (!out_line.equals(line)) {
                    //如果out_line不同于line表替换成功。
                }
                out.println(out_line);
                line = buff.readLine();
            }
            out.close();
            buff.close();
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Second file rewrite. It reads the expanded text back into memory before truncating the file,
     * and replaces each #define in the leading directive block with an empty line, so the
     * remaining lines keep their line numbers.
     */
    private void delete_macro_define() {
        //删除宏定义语句
        try {
            InputStreamReader reader = new InputStreamReader(new ByteArrayInputStream(Files.readAllBytes(file.toPath())));
            BufferedReader buff = new BufferedReader(reader);
            String line = "";
            line = buff.readLine();
            boolean is_macro = true;
            PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(file)));
            while (line != null) {
                if (line.matches("(\\s)*")) {
                    out.println(line);
                    line = buff.readLine();
                    continue;
                }
                // Once the first non-directive line has been seen, every remaining line is copied
                // unchanged.
                if (is_macro == false) {
                    out.println(line);
                    line = buff.readLine();
                    continue;
                }
                int pr = 0, pl = 0;
                for (; pr < line.length() && line.charAt(pr) == ' '; pr++) ;
                if (line.charAt(pr) != '#') {
                    out.println(line);
                    line = buff.readLine();
                    is_macro = false;
                    continue;
                }
                pr++;
                // A line of just '#' is kept rather than removed.
                if (pr >= line.length()) {
                    out.println(line);
                    line = buff.readLine();
                    continue;
                }
                String macro = "";
                pl = pr;
                for (; pr < line.length() && line.charAt(pr) == ' '; pr++) ;
                // The directive word is found the same way as in preprocess_macro, so the same
                // lines count as #define in both passes.
                for (pl = pr; pl < line.length() && line.charAt(pl) >= 'a' && line.charAt(pl) <= 'z'; pl++) ;
                //到头 或者没有小写字母了， pl
                macro = line.substring(pr, pl);
                // Only define lines are blanked. #include and unknown directives stay in the file.
                if (macro.equals("define")) {
                    out.println("");
                    line = buff.readLine();
                    continue;
                } else {
                    out.println(line);
                }
                line = buff.readLine();
            }
            buff.close();
            reader.close();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //查看define的p2与p3是否合法
    private boolean p2_match_p3(ArrayList<String> p2, String p3) {
        // Delimiters are dropped here, so for "a*(b+2)" the tokens checked are a, b and 2. A token
        // passes only if it is a decimal integer without leading zeros or one of the declared
        // parameters.
        StringTokenizer stringTokenizer = new StringTokenizer(p3, "+-*/%()");
        while (stringTokenizer.hasMoreElements()) {
            String temp = stringTokenizer.nextToken();
            if (temp.matches("0|[1-9]([0-9])*")) {
            } else if (p2.contains(temp)) {
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the same vector as getErr.
     */
    public Vector<Err> get_err() {
        return err;
    }

}
