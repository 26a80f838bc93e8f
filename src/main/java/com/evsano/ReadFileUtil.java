package com.evsano;

import info.monitorenter.cpdetector.CharsetPrinter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ReadFileUtil {

    /**
     * read file by lines.
     * 
     * @param fileName
     *            file name
     * @return Map map result
     */
    public static Map<String, String> readFileByLines(String fileName) {
        File file = null;
        BufferedReader reader = null;
        Map<String, String> transMap = new HashMap<String, String>();
        String fileType;
        String transForm2Utf8Path = "";
        try {
            // A null result here throws on the equals call, is caught, and the method returns an
            // empty map.
            fileType = ReadFileUtil.guessEncoding(fileName);
            if (!fileType.equals("UTF-8")) {
                String uStr = read(fileName);
                transForm2Utf8Path = write(uStr);
                file = new File(transForm2Utf8Path);
                reader = new BufferedReader(new FileReader(file));
            } else {
                file = new File(fileName);
                transForm2Utf8Path = fileName;
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(transForm2Utf8Path),
                        "UTF-8"));
            }
            String tempString = null;
            // read until the end of the file
            while ((tempString = reader.readLine()) != null) {
                // Comment lines (holding /* or */, or starting with an asterisk), lines shorter
                // than two characters and lines with no equals sign are skipped.
                if (tempString.indexOf("/*") < 0 && tempString.indexOf("*/") < 0
                        && !tempString.trim().startsWith("*") && tempString.length() > 1
                        && tempString.indexOf("=") >= 0) {
                    // Splits on the first equals sign only, so a value may contain one.
                    String[] resultArray = tempString.split("=", 2);
                    String newKey = resultArray[0].replace("\"", "").trim();
                    // Only the closing semicolon and the enclosing double quotes are removed; a
                    // line "\"a\" = \"b;c\";" yields key a and value b;c.
                    String newValue = resultArray[1].trim().replaceAll("\\s*;$", "")
                            .replaceAll("^\"|\"$", "").trim();
                    transMap.put(newKey, newValue);
                }
            }
            reader.close();
            // Deletes only the temporary converted file; the input file is never removed in the
            // UTF-8 branch.
            if (!fileType.equals("UTF-8")) {
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                }
            }
        }
        return transMap;
    }

    public static String read(String path) throws Exception {
        File file = new File(path);
        FileInputStream inputStream = new FileInputStream(file);
        /**
         * byte array is used as buffer
         */
        byte[] bt = new byte[1024];
        /**
         * byte array is used to collect all bytes read so far.
         */
        byte[] total = new byte[0];
        /**
         * read the stream buffer by buffer
         */
        int count = -1;
        while ((count = inputStream.read(bt)) > -1) {
            /* expand the byte array by the number of bytes just read */
            int len = total.length;
            total = Arrays.copyOf(total, total.length + count);
            for (int j = 0; j < count; j++) {
                total[len + j] = bt[j];
            }
        }
        inputStream.close();
        // A file holding a zero byte is UTF-16, which expects a byte order mark or defaults to
        // big-endian; any other file is decoded in the charset it is detected as.
        String charset = new String(total, "ISO-8859-1").indexOf(0) < 0 ? guessEncoding(path) : "UTF-16";
        return new String(total, charset);
    }

    public static String write(String str) throws Exception {
        FileWriter fw = null;
        // Fixed relative path, so each conversion overwrites the same file in the working
        // directory.
        String transForm2Utf8Path = "text.txt";
        File file = new File(transForm2Utf8Path);
        try {
            // if file not exist create it before
            if (!file.exists()) {
                file.createNewFile();
            }
            // FileWriter uses the platform default charset, while the UTF-8 branch reads with an
            // explicit charset.
            fw = new FileWriter(file);
            BufferedWriter out = new BufferedWriter(fw);
            // the last character is left out
            out.write(str, 0, (str.length() - 1));
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return transForm2Utf8Path;
    }

    /**
     * 
     * @param filepath
     *            :path of the file or directory which need to read
     * @throws Exception
     *             :IOException
     */
    public static void getFiles(String filepath) throws Exception {
        try {
            File file = new File(filepath);
            if (file.isDirectory()) {
                String[] filelist = file.list();
                // list() can return null on an I/O error, which would throw a NullPointerException
                // here.
                for (int i = 0; i < filelist.length; i++) {
                    File readfile = new File(filepath + File.separator + filelist[i]);
                    if (!readfile.isDirectory()) {
                        getXML(readfile.getName(), readfile.getPath());
                    } else if (readfile.isDirectory()) {
                        getFiles(filepath + File.separator + filelist[i]);
                    }
                }
            } else {
                getXML(file.getName(), file.getPath());
            }
        } catch (FileNotFoundException e) {
            System.out.println("readfile()   Exception:" + e.getMessage());
        }
    }

    /**
     * read file and TransForm Map to XML.
     * 
     * @param fileName
     *            inFileName
     * @throws Exception
     *             exception
     */
    public static void getXML(String fileName, String filePath) throws Exception {
        try {
            // Only names ending in .strings are processed; other files are ignored silently.
            if (fileName.endsWith(".strings")) {
                JavaXML.BuildXMLDoc(ReadFileUtil.readFileByLines(filePath), fileName.replace(".strings", ".xml"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * get file charset.
     * 
     * @param filePath
     *            抽象路径
     * @return file charset
     */
    public static String guessEncoding(String filePath) {
        CharsetPrinter cp = new CharsetPrinter();
        try {
            return cp.guessEncoding(new File(filePath));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns null when detection fails with an I/O error.
        return null;
    }

    public static void main(String[] args) {
        // java -jar transform.jar /code
        try {
            if (args == null || args.length == 0) {
                System.out.println("******Please enter a command line parameter******");
                System.out.println("Like this : java -jar transform.jar (parameter)");
                System.out.println("parameter is a valid file directory");
            } else {
                getFiles(args[0]);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
