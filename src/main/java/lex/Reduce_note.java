package lex;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;

public class Reduce_note {
	private String filepath;
	private File file;
	public Reduce_note() {
		filepath = null;
		file = null;
	}
	/*
	 * description:缩减注释
	 */
	public void reduce_note(){
		// Needs setFile or setFilepath first.
		if (filepath == null || file == null) {
			System.out.println("error:\u93c2\u56e6\u6b22\u74ba\ue21a\u7dde\u95bf\u6b12\ue1e4\u93b4\u6828\u6e6d\u7481\u5267\u7586\u93c2\u56e6\u6b22\u74ba\ue21a\u7dde in Reduce_note");
			return ;
		}
		reduce();
	}
	public void setFile(File file) {
		this.file = file;
		this.filepath = file.getPath();
	}
	public void setFilepath(String filepath) {
		this.filepath = filepath;
		this.file = new File(this.filepath);
	}
	private void reduce(){
		InputStreamReader reader;
		FileWriter out_fileWriter;
		BufferedReader buff;
		try {
			// Read fully before the writer below truncates the same path.
			reader = new InputStreamReader(new ByteArrayInputStream(Files.readAllBytes(file.toPath())));
			buff = new BufferedReader(reader);
			String line = "";
			line = buff.readLine();
			out_fileWriter = new FileWriter(file.getPath());
			// is_in_notes carries over between lines, while is_in_string is reset for every line.
			boolean is_in_notes = false;
			int line_no = 0;
			int notes_start_line = -1;
			while(line != null)
			{
				++line_no;
				// Parallel lists of inclusive start and end indices of spans to cut.
				ArrayList<Integer> begin = new ArrayList<>();//存放每个待删除的开始
				ArrayList<Integer> end = new ArrayList<>();//存放每个待删除的结束
				boolean is_in_string = false;
				//扫描待删除的进行存放
				for (int i = 0;i < line.length();++i) {
					if (is_in_notes) {//注释可能持续几行
						if ((line.charAt(i) == '*') && i + 1 < line.length() && (line.charAt(i + 1) == '/')) {
							is_in_notes = false;
							if (line_no == notes_start_line) {
								end.add(i + 1);
							}else {
								begin.clear();//直接清空
								end.clear();
								begin.add(0);//如果是跨越多行的注释
								end.add(i + 1);
							}
						}else {
							// Each character inside an open block comment is its own one-character
							// span, e.g. "abc" gives (0,0), (1,1), (2,2) and an empty line.
							begin.add(i);//说明当前行存在注释
							end.add(i);
						}
					}else if (is_in_string) {
						// A backslash skips the next character, so an escaped quote does not end
						// the string.
						if (line.charAt(i) == '\\') {
							i++;
						}else if (line.charAt(i) == '"') {
							is_in_string = false;
						}
					}else {
							if (line.charAt(i) == '"') {//在字符串里面出现的/* */是不要删除的
								is_in_string = true;
							}else if ( (line.charAt(i) == '/') && (i + 1 < line.length()) && (line.charAt(i + 1) == '/') ) {
							//存在两个/
								begin.add(i);
								// Example: "int a; // x" gives span (7,10), leaving "int a; ".
								end.add(line.length() - 1);//从这里到行尾都是注释
								break;
							}else if ((line.charAt(i) == '/') && (i + 1 < line.length()) && (line.charAt(i + 1) == '*') ) {
								is_in_notes = true;
								notes_start_line = line_no;//标记注释开始的行
								begin.add(i);
								//查找这一行存在结束符的情况
								boolean f_end = false;
								for (int k = i + 2;k < line.length() - 1;++k) {
									if ((line.charAt(k) == '*') && (line.charAt(k + 1) == '/')) {
										f_end = true;
										i = k + 1;
										break;
									}
								} 
								if (f_end) {
									end.add(i);//注释在这一行结束
									is_in_notes = false;
								}else {
									end.add(line.length() - 1);//从这里到行尾都是注释
									break;
								}
							}
						}
				}
				if (is_in_notes) {
					if (begin.size() != end.size()) {
						end.add(line.length() - 1);
					}
				}
			
				//对begin数组处理，end数组容易处理,下面是对这个数组操作
				for (int idx = 0;idx < begin.size();++idx) {
					if (idx < begin.size() - 1) {//除了最后一个元素
						if (end.get(idx) == begin.get(idx) - 1) {//end值为begin值的前一个值
							end.set(idx, -1);
							begin.set(idx + 1, -1);//做标记，舍弃没有用的
						}	
					}
				}
				ArrayList<Integer> temp_begin = new ArrayList<>();
				ArrayList<Integer> temp_end = new ArrayList<>();
				for (int idx = 0;idx < begin.size();++idx) {
					if (begin.get(idx) != -1) {
						temp_begin.add(begin.get(idx));
					}
					if (end.get(idx) != -1) {
						temp_end.add(end.get(idx));
					}
				}
				
				begin = temp_begin;
				end = temp_end;
				String temp_line = "";
				// With no spans the line is copied unchanged.
				if (begin.size() == 0) {
					temp_line = line;//直接拷贝当前行
				}else {
					for (int idx = 0;idx < begin.size();++idx) {
						if (idx == 0) {
							temp_line += line.substring(0, begin.get(idx));
						}else {
							// Text between consecutive spans; adjacent one-character spans add
							// empty pieces.
							temp_line += line.substring(end.get(idx - 1) + 1, begin.get(idx));
						}
					}
					if (end.get(end.size() - 1) < line.length() - 1) {//注释后面还有内容
						temp_line += line.substring(end.get(end.size() - 1) + 1, line.length() );
					}
				}
				line = buff.readLine();
				//文件最后一行不加换行
				if (line != null) {
					out_fileWriter.write(temp_line + "\n");
				}else {
					out_fileWriter.write(temp_line);
				}
				
			}
			
			buff.close();
			reader.close();
			out_fileWriter.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
