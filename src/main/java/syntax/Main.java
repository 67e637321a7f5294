/*
 * Command-line driver that picks one compilation stage from the first argument and runs it on the
 * source file named by the second. Init_file runs first to reset the result folder. Every stage
 * starts with the lexer. For -syn, -int and -com, lexer errors are shown instead of going on;
 * otherwise an end token is appended and the tokens are parsed. -int and -com also stop on parse
 * errors, then launch an external Compiler.exe on ./out_file/main.c and echo its output and the
 * file it writes under result.
 */
package syntax;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javafx.application.Platform;

import lex.Lex_results;
import lex.Lexical_analysis;

public class Main {

    public static void main(String[] args) throws IOException {
        // This is the JVM's working directory. The tool's executable and the result files are
        // resolved against it, and the child process inherits it, so the tool's relative paths
        // point into the same folders.
        String path = System.getProperty("user.dir");
        // Must run before any stage so that output files from an earlier run are gone and the
        // folders exist; otherwise a stale sem_err.txt or int.txt could be echoed below.
        new Init_file();
        // Fewer than two arguments only prints a message; more than two arguments match no branch,
        // and the program ends with no output.
        if (args.length < 2) {
            System.out.println("no input files compilation terminationed");
        }

        else if(args.length == 2){
            // -lex builds the lexer from the file path with a null second argument and has show
            // print its results, whether tokens or errors.
            if (args[0].equals("-lex")) {
                String file_path = args[1];//保存主函数的文件
                //判断文件是否存在
                File file = new File(file_path);
                // A missing path ends the JVM with status 0, the same status a successful run
                // returns.
                if (file.exists() == false) {
                    System.out.println("No such file or dictionary !");
                    System.exit(0);
                }
                else {
                    Lexical_analysis lexical_analysis = new Lexical_analysis(file_path, null);
                    lexical_analysis.show();
                }
            }
            else if (args[0].equals("-syn")) {
                String file_path = args[1];//保存主函数的文件
                //判断文件是否存在
                File file = new File(file_path);
                if (file.exists() == false) {
                    System.out.println("No such file or dictionary !");
                    System.exit(0);
                }
                else {
                    Lexical_analysis lexical_analysis = new Lexical_analysis(file_path, null);
                    // Lexical errors are shown instead of parsing, so the parser never receives a
                    // token list from a failed scan.
                    if (lexical_analysis.get_if_err())
                        lexical_analysis.show();
                    else {
                        ArrayList<Lex_results> lex_results = lexical_analysis.getLex_result();
                        // Appends a sentinel token carrying "$" and "end" with -1 positions, as
                        // the end-of-input marker for the parser.
                        lex_results.add(new Lex_results(-1, -1, -1, 1, "\u6dc7\u6fc8\u6680\u701b\ufffd", "$", "end"));
                        Syntax_analysis syntax_analysis = new Syntax_analysis(lex_results);
                        syntax_analysis.analyze();
                        syntax_analysis.show();
                    }
                }
            }
            else if (args[0].equals("-int")) {
                String file_path = args[1];//保存主函数的文件
                //判断文件是否存在
                File file = new File(file_path);
                if (file.exists() == false) {
                    System.out.println("No such file or dictionary !");
                    System.exit(0);
                }
                else {
                    Lexical_analysis lexical_analysis = new Lexical_analysis(file_path, null);
                    if (lexical_analysis.get_if_err())
                        lexical_analysis.show();
                    else {
                        ArrayList<Lex_results> lex_results = lexical_analysis.getLex_result();
                        lex_results.add(new Lex_results(-1, -1, -1, 1, "\u6dc7\u6fc8\u6680\u701b\ufffd", "$", "end"));
                        Syntax_analysis syntax_analysis = new Syntax_analysis(lex_results);
                        syntax_analysis.analyze();
                        // On a parse error the parser's output is shown, and main returns before
                        // the external tool is started.
                        if(syntax_analysis.get_if_err()){
                            syntax_analysis.show();
                            return;
                        }
                        // The executable is given by an absolute path under the working directory;
                        // it reads ./out_file/main.c and writes intermediate code to
                        // ./result/int.txt.
                        String []s_int = {path+"/Compiler.exe","-intercode","./out_file/main.c","-o","./result/int.txt"};
                        Runtime rm = Runtime.getRuntime();
                        Process p = null;
                        try {
                            p = rm.exec(s_int);
                            // The tool's standard output is decoded as GBK, and its error stream
                            // is not read.
                            BufferedReader bReader = new BufferedReader(new InputStreamReader(p.getInputStream(), "gbk"));
                            String line = null;
                            boolean is_err = false;
                            // The counter i limits the status check to the first output line,
                            // while every line is still echoed.
                            int i = 1;
                            while ((line = bReader.readLine()) != null) {
                                System.out.println(line);
                                if (i == 1) {
                                    // If the first line's character at index 21 is anything but
                                    // '0', the run counts as failed. A first line shorter than 22
                                    // characters throws StringIndexOutOfBoundsException, which the
                                    // catch below handles.
                                    if (line.charAt(21) != '0') {
                                        is_err = true;
                                    }
                                    i++;
                                }
                            }
                            // The result file is opened only after the tool's output reaches end
                            // of stream. On failure sem_err.txt is echoed, and if it does not
                            // exist, FileReader throws and the catch prints the trace.
                            if (is_err) {
                                BufferedReader buff = new BufferedReader(new FileReader((new File(path + "/result", "sem_err.txt"))));
                                String con_line = buff.readLine();
                                while (con_line != null) {
                                    System.out.println(con_line);
                                    con_line = buff.readLine();
                                }
                                buff.close();
                            }
                            else{
                                BufferedReader buff = new BufferedReader(new FileReader(new File(path + "/result", "int.txt")));
                                String con_line = buff.readLine();
                                while (con_line != null) {
                                    System.out.println(con_line);
                                    con_line = buff.readLine();
                                }
                                buff.close();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
            else if (args[0].equals("-com")) {
                String file_path = args[1];//保存主函数的文件
                //判断文件是否存在
                File file = new File(file_path);
                if (file.exists() == false) {
                    System.out.println("No such file or dictionary !");
                    System.exit(0);
                }
                else {
                    Lexical_analysis lexical_analysis = new Lexical_analysis(file_path, null);
                    if (lexical_analysis.get_if_err())
                        lexical_analysis.show();
                    else {
                        ArrayList<Lex_results> lex_results = lexical_analysis.getLex_result();
                        // End-of-input marker with "$" and "end" as in the other stages, here with
                        // "RESERVEWORD" in the type field.
                        lex_results.add(new Lex_results(-1, -1, -1, 1, "RESERVEWORD", "$", "end"));
                        Syntax_analysis syntax_analysis = new Syntax_analysis(lex_results);
                        syntax_analysis.analyze();
                        if(syntax_analysis.get_if_err()){
                            syntax_analysis.show();
                            return;
                        }
                        // In -S mode the tool writes assembly to ./result/com.s.
                        String []s_com = {path+"/Compiler.exe","-S","./out_file/main.c","-o","./result/com.s"};
                        Runtime rm = Runtime.getRuntime();
                        Process p_com = null;
                        try {
                            p_com = rm.exec(s_com);
                            BufferedReader bReader = new BufferedReader(new InputStreamReader(p_com.getInputStream(), "gbk"));
                            String line = null;
                            boolean is_err = false;
                            int i = 1;
                            while ((line = bReader.readLine()) != null) {
                                System.out.println(line);
                                if (i == 1) {
                                    if (line.charAt(21) != '0') {
                                        is_err = true;
                                    }
                                    i++;
                                }
                            }
                            // Unlike -int, a failed run prints only the tool's own output; no
                            // error file is echoed.
                            if (!is_err) {
                                BufferedReader buff = new BufferedReader(new FileReader((new File(path + "/result", "com.s"))));
                                String con_line = buff.readLine();
                                while (con_line != null) {
                                    System.out.println(con_line);
                                    con_line = buff.readLine();
                                }
                                buff.close();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
            else{
                // An unknown flag prints a message and calls JavaFX Platform.exit; main then
                // returns.
                System.out.println("wrong instruction format");
                Platform.exit();
            }
        }
    }
}
