/*
 * Runs an external command and returns its standard output as one string, throwing ShellException
 * if anything was written to standard error. Standard output is read fully before error output,
 * and the exit code is not consulted.
 */
package root.detection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import strings.decode.ByteStringDecoder;
import strings.decode.StringDecoder;

public class ShellExecutor {

    public static String execShell(String cmd) throws IOException, ShellException {
        // Splits on single spaces with no quoting, so an argument cannot contain a space, and
        // repeated spaces yield empty arguments.
        return execShellArgs(cmd.split(" "));
    }

    public static String execShellArgs(String[] args) throws IOException, ShellException {
        Process process = Runtime.getRuntime().exec(args);
        String line;

        BufferedReader outReader = new BufferedReader(
                new InputStreamReader(process.getInputStream(), Charset.forName(StringDecoder.decodeString(new byte[]{}, 37))));
        StringBuilder outBuilder = new StringBuilder();
        while ((line = outReader.readLine()) != null) {
            outBuilder.append(line);
            // A separator follows only non-empty lines, so blank lines add nothing to the result.
            if (!line.isEmpty()) {
                outBuilder.append(StringDecoder.decodeString(new byte[]{}, 214));
            }
        }

        BufferedReader errReader = new BufferedReader(
                new InputStreamReader(process.getErrorStream(), Charset.forName(ByteStringDecoder.decode(new byte[]{}, 135))));
        StringBuilder errBuilder = new StringBuilder();
        while ((line = errReader.readLine()) != null) {
            errBuilder.append(line).append(ByteStringDecoder.decode(new byte[]{}, 219));
        }
        // Any standard-error line, even alongside normal output, discards the collected standard
        // output.
        if (errBuilder.length() > 0) {
            throw new ShellException(errBuilder.toString());
        }

        return outBuilder.toString();
    }
}
