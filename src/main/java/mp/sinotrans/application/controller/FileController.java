/*
 * Reads and writes text files through one current File and up to three open streams. A caller
 * first picks the file with an init method, then calls readFile, readFileLine, writeFile or
 * cleanFileContent, and ends with release(). Reads report through the Callback interface: readFile
 * in raw chunks and readFileLine line by line. Writes always go out as UTF-8 with a trailing
 * newline.
 */
package mp.sinotrans.application.controller;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Holds one file at a time. Each init method replaces it and returns this on success or null on
 * failure, and errors are only printed. Streams opened here stay open until release() or until
 * a stream of the same kind is opened again.
 */
public class FileController {

    /**
     * The file that the constructor or init method set last; readFileLine and cleanFileContent
     * work on it directly, not on the stream fields.
     */
    private File mFile;

    private FileInputStream mFileInputStream;
    private FileOutputStream mFileOutputStream;
    private FileReader mFileReader;

    public interface Callback {
        void readFileCallback(boolean isFinished, int number, String value);
    }

    public FileController() {
        // Do nothing.
    }

    /**
     * Makes sure the file exists as an empty file but opens no stream; createNewFile throws an
     * IOException, which is only printed, if the parent directory is absent.
     */
    public FileController(String path) {
        mFile = new File(path);
        try {
            if (!mFile.exists()) {
                //noinspection ResultOfMethodCallIgnored
                mFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Read To Stream
     */
    public FileController initReadFile(String path) {
        mFile = new File(path);
        if (mFile.exists()) {
            try {
                // Closing the previous input stream first keeps repeated init calls from leaving
                // one stream open per call.
                close(mFileInputStream);
                mFileInputStream = new FileInputStream(mFile);
                return this;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Read to Line
     * */
    public FileController initReadFileLine(String path) {
        mFile = new File(path);
        if (mFile.exists()) {
            try {
                close(mFileInputStream);
                close(mFileReader);
                // Both readers are opened here, but readFileLine builds its own reader from mFile
                // instead of using them.
                mFileInputStream = new FileInputStream(mFile);
                mFileReader = new FileReader(mFile);
                return this;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public FileController initWriteFile(String path, String fileName, boolean append) {
        File file = new File(path);
        if (!file.exists()) {
            // mkdir creates only the last directory level, so a path whose parents are missing is
            // not created and the later createNewFile throws.
            file.mkdir();
        }

        StringBuilder sb = new StringBuilder();
        // For path "logs" and fileName "a.txt" this gives "logs/a.txt" on a system whose separator
        // is a slash.
        sb.append(path).append(File.separator).append(fileName);
        mFile = new File(sb.toString());

        try {
            if (!mFile.exists()) {
                //noinspection ResultOfMethodCallIgnored
                mFile.createNewFile();
            }
            try {
                close(mFileOutputStream);
                // With append false the stream truncates the file to zero length on opening; with
                // true, writes go after the existing content.
                mFileOutputStream = new FileOutputStream(mFile, append);
                return this;

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void readFile(Callback callback) {
        int length;
        int bufferSize = 1024;

        char [] fileContent = new char[bufferSize];

        try {
            // The reader decodes with the platform default charset, unlike writeFile, which writes
            // UTF-8; closing it at the end also closes mFileInputStream, though the field keeps
            // the reference.
            InputStreamReader isr = new InputStreamReader(mFileInputStream);

            // Each chunk is read into the start of the buffer and handed to the callback.
            while ((length = isr.read(fileContent, 0, bufferSize)) != -1) {
                String strings = new String(fileContent, 0, length);
                callback.readFileCallback(false, length, strings);

                // A chunk shorter than the buffer ends the loop: 2500 characters arrive as 1024,
                // 1024 and 452, and the 452 stops it; this method only passes false as isFinished.
                if (length < bufferSize) {
                    break;
                }
            }
            isr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void readFileLine(Callback callback) {
        int line = 0;

        try {
            // Needs mFile set by the constructor or an init method.
            BufferedReader reader = new BufferedReader(new FileReader(mFile));
            String text;

            // Lines are numbered from 1; an empty file makes no calls in this loop.
            while ((text = reader.readLine()) != null) {
                line++;
                callback.readFileCallback(false, line, text);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached even after an IOException, reporting the number of lines delivered so far as the
        // finishing call.
        callback.readFileCallback(true, line, "finished");
    }

    public void writeFile(String content) {
        // Each call writes one line ending in "\n"; it needs mFileOutputStream opened by
        // initWriteFile or cleanFileContent.
        StringBuilder sb = new StringBuilder();
        sb.append(content);
        sb.append("\n");

        try {
            mFileOutputStream.write(sb.toString().getBytes("utf-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void cleanFileContent() {
        try {
            close(mFileOutputStream);
            // Opening without append truncates the file, which is what empties it; the write of an
            // empty string adds no bytes.
            mFileOutputStream = new FileOutputStream(mFile, false);
            mFileOutputStream.write("".getBytes("utf-8"));
            mFileOutputStream.close();
            // Reopening in append mode leaves a stream ready, so later writeFile calls add to the
            // now empty file.
            mFileOutputStream = new FileOutputStream(mFile,true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts null so the init methods can call it before any stream has been opened; close errors
     * are only printed.
     */
    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void release() {
        try {
            if (mFileInputStream != null) {
                // If one close throws, the remaining closes in this block are skipped and their
                // fields stay set.
                mFileInputStream.close();
                mFileInputStream = null;
            }

            if (mFileOutputStream != null) {
                mFileOutputStream.close();
                mFileOutputStream = null;
            }

            if (mFileReader != null) {
                mFileReader.close();
                mFileReader = null;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
