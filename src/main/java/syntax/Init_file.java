/*
 * Prepares the working directory before a run: it makes sure the result, include and out_file
 * folders exist and clears five known output files left in result by an earlier run.
 */
package syntax;

import java.io.File;

public class Init_file {
    public Init_file(){
         String path = System.getProperty("user.dir");
         File dir_re = new File(path,"result");
         if(!dir_re.exists()) {
             dir_re.mkdir();
         } else {
                 File sem_err = new File(path + "/result", "sem_err.txt");
                 if (sem_err.exists()) {
                     sem_err.delete();
                 }
                 File com = new File(path + "/result", "com.s");
                 if(com.exists())
                     com.delete();
                 File lex = new File(path + "/result", "lex.txt");
                 if(lex.exists())
                     lex.delete();
                 File syn = new File(path + "/result", "syn.txt");
                 if (syn.exists()) {
                     syn.delete();
                 }
                 File int_f = new File(path + "/result", "int.txt");
                 if(int_f.exists())
                     int_f.delete();
             }
         File dir_in = new File(path,"include");
         if(!dir_in.exists())
             dir_in.mkdir();
         File dir_out = new File(path,"out_file");
         if(!dir_out.exists())
             dir_out.mkdir();
        }
}
