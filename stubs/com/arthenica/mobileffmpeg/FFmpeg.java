// Stand-in for mobile-ffmpeg's com.arthenica.mobileffmpeg.FFmpeg: runs the system ffmpeg program.
package com.arthenica.mobileffmpeg;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {

    /**
     * Runs "ffmpeg -nostdin" with the command's arguments and blocks until it exits; returns its
     * exit code (0 on success, 1 when it cannot be started, 255 when ffmpeg was stopped). Like the
     * native call, a thread interrupt does not stop it; the flag is kept for the caller.
     */
    public static int execute(String command) {
        return execute(parseArguments(command).toArray(new String[0]));
    }

    /** As execute(String), with the arguments already split. */
    public static int execute(String[] arguments) {
        List<String> args = new ArrayList<>();
        args.add("ffmpeg");
        args.add("-nostdin");
        args.addAll(Arrays.asList(arguments));
        // Unlike mobile-ffmpeg, which runs ffmpeg in-process and logs its output, this starts the
        // system ffmpeg and discards all output.
        ProcessBuilder builder = new ProcessBuilder(args)
                .redirectErrorStream(true)
                .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")))
                .redirectOutput(ProcessBuilder.Redirect.to(new File("/dev/null")));
        Process process;
        try {
            process = builder.start();
        } catch (IOException e) {
            return 1;
        }
        boolean interrupted = false;
        while (true) {
            try {
                int rc = process.waitFor();
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
                return rc;
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
    }

    /**
     * Splits on spaces as mobile-ffmpeg does: quotes group words and are dropped, a quote after a
     * backslash is kept as text, empty arguments are skipped.
     */
    static List<String> parseArguments(String command) {
        List<String> args = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        boolean single = false;
        boolean dbl = false;
        for (int i = 0; i < command.length(); i++) {
            char c = command.charAt(i);
            boolean escaped = i > 0 && command.charAt(i - 1) == '\\';
            if (c == ' ' && !single && !dbl) {
                if (current.length() > 0) {
                    args.add(current.toString());
                    current = new StringBuilder();
                }
            } else if (c == '\'' && !escaped && !dbl) {
                single = !single;
            } else if (c == '"' && !escaped && !single) {
                dbl = !dbl;
            } else {
                current.append(c);
            }
        }
        if (current.length() > 0) {
            args.add(current.toString());
        }
        return args;
    }
}
