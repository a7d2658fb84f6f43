/*
 * Outcome of a task: a pass or fail flag with a message. Task.run treats every result other than
 * OK as a cancel.
 */
package com.ericsson.mlcraft.common.util.task;

/** result of task execution. Contains pass/failed info with some textual message. */
public class TaskResult
{
    public enum Result
    {
        FAILED, OK
    };

    /**
     * Shared ready-made results; any task returning them hands back the same instance.
     */
    public static final TaskResult OK = new TaskResult(Result.OK, "Ok!");
    public static final TaskResult FAILED = new TaskResult(Result.FAILED, "Failed!");

    Result result;
    String resultText;

    public TaskResult(Result result, String resultText)
    {
        this.result = result;
        this.resultText = resultText;
    }

    public Result getResult()
    {
        return result;
    }

    public String getResultText()
    {
        return resultText;
    }

    public String toString()
    {
        // Gives, for example, "OK : Ok!" for the OK constant.
        return String.format("%s : %s", result, resultText);
    }
}
