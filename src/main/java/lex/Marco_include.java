/*
 * Expands the include directives of a C source by stitching the included files, taken from the
 * include folder under the working directory, into out_file/main.c. done_include strips comments
 * and defines from the starting file in place, collects its leading include names, blanks those
 * lines and seeds main.c with it. preprocess_include then walks the included files breadth-first
 * through a queue, treating a copy of each the same way and merging it in. Each merge puts the
 * newer piece in front of main.c and appends its line count and name to file_size and file_name,
 * so those vectors list the pieces in reverse of their order in main.c. Errors gather in err.
 */
package lex;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Vector;

import syntax.Err;

public class Marco_include {
	private Vector<Err> err = new Vector<Err>();
	/**
	 * Filled in merge order, so the first entry is the starting file, which ends up last in
	 * main.c.
	 */
	private Vector<Integer> file_size;//记录每个文件的大小，加文件名可以看出文件的开始，结束行数
	private Vector<String> file_name;
	private String abpath;
	private File init_file;
	private File file;
	private String filepath;
	private Queue<File> in_file = new LinkedList<File>();//待解析的文件
	/**
	 * Compared by the bare name written between the angle brackets, so each name is copied and
	 * merged at most once per object.
	 */
	private ArrayList<String> in_file_all = new ArrayList<String>();//保存所有已经解析或者待解析的文件名
	public Marco_include () {
		file = null;
		filepath = null;
		// The working directory; the include folder and out_file are both resolved against it.
		abpath = System.getProperty("user.dir");
		file_size = new Vector<Integer>();
		file_name = new Vector<String>();
	}
	public Vector<Integer> getfile_size() {
		return file_size;
	}
	public Vector<String> getFile_name() {
		return file_name;
	}
	public void setInit_file(File f) {
		init_file = f;
	}
	
	/**
	 * Needs setFile or setFilepath first, and setInit_file before any include name is checked,
	 * since the name of init_file is read for every existing include.
	 */
	public void done_include(){
		if (filepath == null || file == null) {
			System.out.println("error:\u93c2\u56e6\u6b22\u74ba\ue21a\u7dde\u95bf\u6b12\ue1e4\u93b4\u682c\ufffd\u546e\u6e6d\u7481\u5267\u7586\u93c2\u56e6\u6b22\u74ba\ue21a\u7dde in Marco_include");
			return ;
		}
		//预处理初始化
		Reduce_note reduce_note = new Reduce_note();
		// Comments are stripped and defines replaced in the given file itself before include names
		// are read, so an include inside a comment is never picked up.
		reduce_note.setFilepath(file.getPath());
		reduce_note.reduce_note();
		
		Macro_define macro_define = new Macro_define();
		macro_define.setFilepath(file.getPath());
		macro_define.replace_define();
		// err is replaced by the define pass's vector rather than added to, and any define error
		// returns before main.c is touched.
		err = macro_define.get_err();
		if (!err.isEmpty()) {
			return ;
		}
		
		// Names must be read before delete_include rewrites the same file and blanks those lines.
		ArrayList<String> temp = get_filepath(file);//获得初次引用路径
		delete_include(file);//删除引用语句
		
		
		// This relative path resolves against the working directory, so it names the same file as
		// abpath/out_file/main.c used by the later merges.
		File main_file = new File("./out_file/main.c");//解析后文件
		// Either way main.c ends up empty, so the first merge yields exactly the starting file.
		if (main_file.exists()) {
			main_file.delete();//删除原解析文件
			try {
				main_file.createNewFile();//创建的到中间文件，引用文件删除之后
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			try {
				main_file.createNewFile();//创建的到中间文件，引用文件删除之后
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		combine2file(file, main_file);
		preprocess_include(temp);
	}
	public void setFile(File file) {
		this.file = file;
		filepath = file.getPath();
	}
	
	public void setFilepath(String filepath) {
		this.filepath = filepath;
		this.file = new File(this.filepath);
	}

	/**
	 * 按队列顺序处理引用文件
	 * 删除掉先将处理的文件留下的引用，再获取文件的引用路径将其加入到待处理文件当中
	 * 这些文件都要先删除引用，然后和main.c合并
	 * @param file_names
	 */
	private void preprocess_include(ArrayList<String> file_names){
		if (file_names.isEmpty()) {
			return ;
		}
		//将初始引用加入到待处理文件
		for (int i = 0;i < file_names.size(); ++i) {
			//如果文件存在，加入待处理的文件
			if (if_file_exist(file_names.get(i))) {
				//不能引用初始文件自己
				if (file_names.get(i).equals(init_file.getName())) {
					err.add(new Err(file.getName(), 0, 0, "cant include youself"));
					break;
				}
				//如果这个引用过，记为warner，但是不抛出err，也不再加入待处理文件之中
				if (in_file_all.contains(file_names.get(i)) ) {
					System.out.println("warner:\u93c2\u56e6\u6b22\u9356\u546d\u60c8\u95b2\u5d85\ue632 :" + file_names.get(i));
				}else {
				//没有引用过的文件，将其添加到待引用文件以及已经引用文件之中
					File s_file = new File(abpath + "/include/" + file_names.get(i));//用户目录
					File d_file = new File(abpath + "/out_file","out_" + s_file.getName());
					copy_code2outcode(s_file, d_file);
					in_file.offer(s_file);
					in_file_all.add(file_names.get(i));
				}
			}else {
				// Because err is checked inside the loop below, this error halts processing right
				// after the first queued file's define pass.
				err.add(new Err(file.getName(), 0, 0, "file dont exit"));
			}
		}
		Macro_define macro_define = new Macro_define();
		Reduce_note reduce_note = new Reduce_note();
		// Breadth-first: the head stays queued while its own includes are appended and is polled
		// only after merging. Example: main includes a.h and b.h, and a.h includes c.h; merges run
		// a, b, c, so main.c ends as c, b, a, main.
		while (!in_file.isEmpty()) {
			File peek_file = new File(abpath + "/out_file", "out_" + in_file.peek().getName());
			reduce_note.setFile(peek_file);//设置预处理文件 
			reduce_note.reduce_note();
			//将文件通过宏定义的处理
			macro_define.setFile(peek_file);//设置处理文件
			macro_define.replace_define();//处理宏定义
			// Errors are appended here, so any error recorded so far, including missing-file ones,
			// returns with only the files merged until then.
			err.addAll(macro_define.get_err());
			if (!err.isEmpty()) {
				return ;
			}
			
			ArrayList<String> curr_files = get_filepath(peek_file);//得到当前文件下的文件路径
			for (int i = 0;i < curr_files.size();++i) {
				//如果文件存在，加入待处理的文件
				if (if_file_exist(curr_files.get(i))) {
					//如果需要引用自己，则记录错误
					if (curr_files.get(i).equals(init_file.getName())) {
						err.add(new Err(file.getName(), 0, 0, "cant include yourself"));
					}else {
						// Names already seen are skipped without a warning at this level.
						if (!in_file_all.contains(curr_files.get(i))) {
							File s_file = new File(abpath + "/include/" + curr_files.get(i));
							File d_file = new File(abpath + "/out_file", "out_" + s_file.getName());
							copy_code2outcode(s_file, d_file);
							in_file.offer(s_file);
							in_file_all.add(curr_files.get(i));
						}
					}
					
				}else {
					err.add(new Err(file.getName(), 0, 0, "file dont exit"));
				}
			}
			//删除马上要合并的文件中的引用
			delete_include(peek_file);
			// The copy goes in front of the current main.c, recorded under its out_ name.
			combine2file(peek_file, new File(abpath + "/out_file/main.c"));
			in_file.poll();
		}
	}
	/**
	 * description:识别特定文件的引用文件
	 * @param file
	 * @return
	 */
	private ArrayList<String> get_filepath(File file){
		// Only the leading block of directives is scanned; whitespace-only lines are skipped, and
		// the first line whose first non-space character is not '#' ends the scan. Only space
		// characters are skipped before '#', not tabs.
		ArrayList<String> file_paths = new ArrayList<String>();
		BufferedReader buff;
		try {
			buff = new BufferedReader(new FileReader(file));
			String line = "";
			line = buff.readLine();
			boolean is_macro = true;
			//只用读取引用就退出即可，并不是尽可能多的读取引用宏
			while (line != null && is_macro) {
				if (line.matches("(\\s)*")) {
					line = buff.readLine();
					continue;
				}
				int pr = 0;
				for (;pr < line.length() && line.charAt(pr) == ' ';pr++);
				int pl = pr;
				if (line.charAt(pr) != '#') {
					is_macro = false;//说明不再是宏定义语句
					break;
				}
				pr++;
				if (pr >= line.length()) {
					err.add(new Err(file.getName(), 0, 0, "include wrong format"));;
					break;
				}
				String macro = "";
				String p1 = "";
				for (; pr < line.length() && line.charAt(pr) == ' ';pr++);
				// The directive name is the run of lowercase letters after '#' and any spaces.
				for (pl = pr; pl < line.length() && line.charAt(pl) >= 'a' && line.charAt(pl) <= 'z';pl++);
				macro = line.substring(pr, pl);//下面对不同的宏定义进行处理
				if (macro.equals("include")) {
					pr = pl;
					if (pr >= line.length()) {
						err.add(new Err(file.getName(), 0, 0, "iclude wrong format"));;
						break;
					}
					for (; pr < line.length() && line.charAt(pr) == ' ';pr++);
					pl = pr;
					// Example: "  #include < my.h >" gives p1 "< my.h >", then "my.h" once
					// brackets and spaces are removed.
					for (; pl < line.length() && line.charAt(pl) != '>';pl++);
					if (pl >= line.length()) {//没有找到右尖括号
						err.add(new Err(file.getName(), 0, 0, "include wrong format"));
						break;
					}
					p1 = line.substring(pr, pl + 1);
					if (p1.equals("")) {
						err.add(new Err(file.getName(), 0, 0, "include wrong format"));;
						break;
					}
					if (p1.charAt(0) != '<' || p1.charAt(p1.length() - 1) != '>') {
						err.add(new Err(file.getName(), 0, 0, "include wrong format"));;
						break;
					}
					p1 = p1.substring(1, p1.length() - 1);//去除尖括号
					p1 = p1.replace(" ", "");
					for (pr = pl + 1; pr < line.length() && line.charAt(pr) == ' ';pr++);//去除后面的空格
					// Anything but spaces after '>' is a format error.
					if (!(pr >= line.length() || pr == pl)) {
						err.add(new Err(file.getName(), 0, 0, "include wrong format"));;
						break;
					}
					//做过判断才加入引用文件
					if (!file_paths.contains(p1)) {
						file_paths.add(p1);
					}
				}else if(!macro.equals("define")) {
					err.add(new Err(file.getName(), 0, 0, " marco wrong format"));//如果是其它的宏定义那么记录错误
				}
				line = buff.readLine();
			}
			buff.close();
			return file_paths;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// On an I/O failure the names gathered so far are returned.
		return file_paths;
	}
	/**
	 * description:判断文件是否存在
	 * @param filename
	 * @return
	 */
	private boolean if_file_exist(String filename){
		File temp_file = new File(abpath + "/include/" + filename);//文件存在以及路径正确
		if (temp_file.exists()) {
			return true;
		}
		return false;
	}
	
	
	/*
	 * description:将代码从原文件拷到指定文件
	 */
	private void copy_code2outcode(File s_file,File file){
		BufferedReader buff;
		try {
			buff = new BufferedReader(new FileReader(s_file));
			String line = buff.readLine();
			FileWriter out_fileWriter = new FileWriter(file.getPath());
			
			while(line != null)
			{
				out_fileWriter.write(line + "\n");
				line = buff.readLine();
			}
			buff.close();
			out_fileWriter.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/*
	 * 删除程序当中的引用信息
	 */
	private void delete_include(File de_file){
		InputStreamReader reader;
		BufferedReader buff;
		try {
			// The whole file is read into memory first because the writer below opens the same
			// file and truncates it.
			reader = new InputStreamReader(new ByteArrayInputStream(Files.readAllBytes(de_file.toPath())));
			buff = new BufferedReader(reader);
			String line = "";
			line = buff.readLine();
			boolean is_macro = true;
			PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(de_file)));
			while (line != null) {
				// Once a non-directive line has been seen, every later line is written back
				// unchanged.
				if (line.matches("(\\s)*") || !is_macro) {//空行或者已经不是宏定义语句了
					//直接写回文件
					out.println(line);
					line = buff.readLine();
					continue;
				}
				int pr = 0;
				for (;pr < line.length() && line.charAt(pr) == ' ';pr++);
				if (line.charAt(pr) != '#') {//如果不是宏语句，直接写回文件
					out.println(line);
					line = buff.readLine();
					is_macro = false;
					continue;
				}
				pr++;
				if (pr >= line.length()) {
					// Errors are named after the file set on this object, not after de_file.
					err.add(new Err(file.getName(), 0, 0, "marco wrong format"));//格式错误
					out.println(line);
					line = buff.readLine();
					continue;
				}
				String macro = "";
				int pl = pr;
				for (; pr < line.length() && line.charAt(pr) == ' ';pr++);
				for (pl = pr; pl < line.length() && line.charAt(pl) >= 'a' && line.charAt(pl) <= 'z';pl++);
				macro = line.substring(pr, pl);//下面对不同的宏定义进行处理
				if (macro.equals("include")) {
					// An empty line replaces each include, keeping the line count so the numbers
					// in file_size still match source lines.
					out.println("");//引用行写成空行
					line = buff.readLine();
					continue;
				}else {//保存当前行
					out.println(line);
				}
				line = buff.readLine();//读取下一行
			}
			buff.close();
			reader.close();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/*
	 * first的内容加上second的内容
	 */
	private void combine2file(File first,File second){	
		BufferedReader buff_f;
		BufferedReader buff_s;
		File temp_file;
		FileWriter out_temp_file;
		try {
			buff_f = new BufferedReader(new FileReader(first));
			buff_s = new BufferedReader(new FileReader(second));
			temp_file = new File(abpath + "/out_file/temp.txt");
			if(temp_file.exists()){
				try {
					temp_file.delete();
					temp_file.createNewFile();//删除已存在的文件后重新创建
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else {
				temp_file.createNewFile();
			}
			
			out_temp_file = new FileWriter(temp_file);
			String line = "";
			int first_line_cnt = 0;
			line = buff_f.readLine();
			//把主文件里的内容加到temp里面
			while (line != null) {
				out_temp_file.write(line + "\n");
				line = buff_f.readLine();
				++first_line_cnt;//行号记录一下
			}
			// Only first's lines are counted, e.g. a three-line file adds 3.
			file_size.add(first_line_cnt);//添加第一个文件的大小
			file_name.add(first.getName());//添加第一个文件的名字
			line = buff_s.readLine();
			//再把辅助文件的内容加到源文件的内容后面
			while (line != null) {
				out_temp_file.write(line + "\n");
				line = buff_s.readLine();
			}
			
			buff_f.close();
			buff_s.close();
			out_temp_file.close();
			File main_file = new File(abpath + "/out_file/main.c");
			main_file.delete();//删除源文件
			temp_file.renameTo(new File(abpath + "/out_file/main.c"));//修改成源文件的名字
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	public Vector<Err> getErr(){
		return err;
	}
}
