package com.belnofen.livefood2.app;

import android.content.Context;

import com.belnofen.livefood2.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拷贝数据库到应用的数据库目录下
 */
public class CopyDataBase {

    /**
     * Overwrites food_app.db with the bundled raw resource on every call; any local changes to the
     * existing database are replaced. The path is the context's database path.
     */
    public void copyDatabase(Context context) throws IOException {
        String path = context.getDatabasePath("food_app.db").getPath();

        File file = new File(path);
        if(!file.exists()){
            file.createNewFile();
        }

        OutputStream myOutput = new FileOutputStream(path);

        byte[] buffer = new byte[4096];
        InputStream myInput = context.getResources().openRawResource(R.raw.food_app);
        try {
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            myOutput.flush();
        } finally {
            myInput.close();
            myOutput.close();
        }
    }
}
