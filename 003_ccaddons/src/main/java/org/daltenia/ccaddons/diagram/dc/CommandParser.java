package org.daltenia.ccaddons.diagram.dc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.daltenia.ccaddons.diagram.ChartShapeInstance;
import org.daltenia.util.log.CLog;
import org.daltenia.util.log.CLogConstants;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * Helper class to parse strings in pseudo code based on declaration found in
 * Shape-Defintion or manually instantiated shape instance. 
 */
public class CommandParser
{

    /**
     * parses a string containing drawCommands in pseudo code. For every 1 command of
     * pseudo code a new IDrawCommand gets returned. In case of error with 1 
     * drawcommand, the command won't get added to the retrun-list.
     *  
     * @param  csi  - a chartShapeInstance to get scaling information from
     * @param  commandString - a CSV string containing different pseudo code commands
     * @return java.util.list - a list of all valid IDrawCommands found in the supplied String
     */
    public List<IDrawCommand> parseDrawCommands(ChartShapeInstance csi, String commandString)
    {
        // The result is never null. Empty or blank input gives an empty list.
        List<IDrawCommand> result = new ArrayList<>();

        if (commandString == null || commandString.trim().length() == 0)
            return result;

        // first split string to single commands
        String[] commands = ValueManager.decodeCSV(commandString);

        // Each command is parsed on its own. A failure, such as a missing parameter or a
        // non-numeric value, is logged and only that command is dropped. The rest of the string is
        // still used.
        for (String command : commands)
        {
            try
            {
                IDrawCommand dc = parseCommand(csi, command);
                if (dc != null)
                {
                    result.add(dc);
                }
            }
            catch (Throwable t)
            {
                CLog.L.log(CLogConstants.LL_INF, "", t);
            }
        }

        return result;
    }

    /**
     * The command name is compared ignoring case, and the first matching branch wins. Unknown
     * names return null and are skipped by the caller. The "rectangle" and "svg" names are written
     * inline here and not taken from a constant.
     */
    private IDrawCommand parseCommand(ChartShapeInstance csi, String command)
    {

        String commandName = ValueManager.decodeMethodName(command);

        if (DCImage.FUNCTION_NAME.equalsIgnoreCase(commandName))
        {
            List<String> parametersList = Arrays.asList(ValueManager.decodeMethodParams(command));
            return (new DCImage(csi)).parseParemeters(parametersList);
        }
        if (DCFilledRoundedRectangle.FUNCTION_NAME.equalsIgnoreCase(commandName))
        {
            List<String> parametersList = Arrays.asList(ValueManager.decodeMethodParams(command));
            return (new DCFilledRoundedRectangle(csi)).parseParemeters(parametersList);
        }
        if ("rectangle".equalsIgnoreCase(commandName))
        {
            List<String> parametersList = Arrays.asList(ValueManager.decodeMethodParams(command));
            return (new DCRectangle(csi)).parseParemeters(parametersList);
        }
        if (DCLine.FUNCTION_NAME.equalsIgnoreCase(commandName))
        {
            List<String> parametersList = Arrays.asList(ValueManager.decodeMethodParams(command));
            return (new DCLine(csi)).parseParemeters(parametersList);
        }
        if (DCPolyLine.FUNCTION_NAME.equalsIgnoreCase(commandName))
        {
            List<String> parametersList = Arrays.asList(ValueManager.decodeMethodParams(command));
            return (new DCPolyLine(csi)).parseParemeters(parametersList);
        }
        if ("svg".equalsIgnoreCase(commandName))
        {
            List<String> parametersList = Arrays.asList(ValueManager.decodeMethodParams(command));
            return (new DCSvg(csi)).parseParemeters(parametersList);
        }
        if (DCOvalLine.FUNCTION_NAME.equalsIgnoreCase(commandName))
        {
            List<String> parametersList = Arrays.asList(ValueManager.decodeMethodParams(command));
            return (new DCOvalLine(csi)).parseParemeters(parametersList);
        }
        return null;
    }
}
