/*
 * Downloads a jar into the mods folder on a background thread while the screen draws its progress.
 * The worker and the render method share only the progress field: -1 means failed, 0 to 99 means
 * in progress, and 100 means done. When the download is complete, the screen sets Main.updated and
 * shows a Continue button. That button opens the mods folder and then calls the client's
 * func_71400_g.
 */
package com.valvotix.ereijan.gui;

import com.valvotix.ereijan.Main;

import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;

public class DownloadLoading extends GuiScreen {

    /**
     * Written by the download thread and read by the render thread each frame; volatile lets each
     * frame see the latest value.
     */
    public volatile int progress = 0;

    public DownloadLoading() {
        // The download starts as soon as the screen is constructed, not when it is shown.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(()-> {
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        // The path is relative to the working directory and built from Main.updateVersion, so a
        // value of 5 gives mods/mb-0.5.jar.
        File jar = new File("mods/mb-0." + Main.updateVersion + ".jar");
            try {
                URL url = new URL("https://minebook.example/mb-1.7-BETA.jar");
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                // getContentLength returns -1 when the length is unknown. In that case progress
                // stays 0 during the download and becomes 100 only after the stream ends.
                int fileLength = connection.getContentLength();

                input = connection.getInputStream();
                output = new FileOutputStream(jar);

                byte[] data = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    if (fileLength > 0)
                        progress = (int) (total * 100 / fileLength);
                    output.write(data, 0, count);
                }
                if (fileLength <= 0)
                    progress = 100;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
                // A download that failed or was cut short leaves no partial jar in mods.
                if (progress != 100) {
                    // A non-null output means the file was opened for writing, so only then is
                    // there a file to remove.
                    if (output != null)
                        jar.delete();
                    progress = -1;
                }
            }
        });
        executor.shutdown();
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        func_146278_c(1);
        if(progress == -1) {
            func_73732_a(field_146289_q, "Download failed.", field_146294_l / 2, field_146295_m / 2 - 30, 16777215);
        }else if(progress != 100) {
            // The bar runs from one fifth to four fifths of the width. The fill ends at that start
            // plus progress percent of the three-fifths span. At width 500 and progress 50, the
            // bar spans 100 to 400 and the fill ends at 250.
            func_73734_a(field_146294_l / 5, field_146295_m / 2 - 10, field_146294_l / 5 * 4, field_146295_m / 2 + 10, -8355712);
            // At zero progress, only the empty bar is drawn.
            if(progress != 0) {
                func_73734_a(field_146294_l / 5, field_146295_m / 2 - 10, field_146294_l / 5 + (int) (((float) progress / 100) * ((field_146294_l / 5) * 3)), field_146295_m / 2 + 10, -16711936);
            }
            func_73732_a(field_146289_q, "Downloading, " + progress + "% complete.", field_146294_l / 2, field_146295_m / 2 - 30, 16777215);
        }else {
            func_73732_a(field_146289_q, "Download Complete! In order for the update to complete, press \"Continue\" below.", field_146294_l / 2, field_146295_m / 2 - 30, 16777215);
            func_73732_a(field_146289_q, "This will open a file explorer in the mods folder and close Minecraft; delete this version of the mod jar.", field_146294_l / 2, field_146295_m / 2 - 22, 16777215);
            // While complete, the buttons are cleared and re-added each frame, so exactly one
            // Continue button exists. Main.updated is also set on every such frame.
            field_146292_n.clear();
            field_146292_n.add(new GuiButton(1, field_146294_l / 2 - 80, field_146295_m / 2, 160, 20, "Continue"));
            Main.updated = true;
        }
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    @Override
    protected void func_146284_a(GuiButton guibutton) {
        // Only id 1, Continue, acts. If opening the folder fails or desktop actions are
        // unsupported, the error is printed and func_71400_g is still called.
        switch (guibutton.field_146127_k) {
            case 1:
                try {
                    Desktop.getDesktop().open(new File(System.getProperty("user.dir") + "/mods"));
                } catch (IOException | UnsupportedOperationException e) {
                    e.printStackTrace();
                }
                field_146297_k.func_71400_g();
                break;
            default:
                break;
        }
    }
}
