package com.igexin.push.core.dispatch.action;

import com.igexin.push.core.action.handler.ActionHandler;
import com.igexin.push.core.action.handler.BindAliasHandler;
import com.igexin.push.core.action.handler.FeedbackCommandHandler;
import com.igexin.push.core.action.handler.SyncCommandHandler;
import com.igexin.push.core.action.handler.UnbindAliasHandler;
import com.igexin.push.core.dispatch.BaseAction;
import com.igexin.push.core.storage.TaskStore;
import com.igexin.push.protocol.FrameTypeTwentySix;
import com.igexin.util.log.CoreLogger;

import org.json.JSONObject;

/**
 * Frame type 26: the server's JSON answer to a report the client sent. When it names the id of a
 * report still kept in the {@link TaskStore}, that report was received and is no longer sent again.
 * The same frames carry the server's commands: each command handler acts on its own command only.
 */
public final class ReportHandler extends BaseAction
{
  private static final String TAG = "ReportHandler|";
  /** Key of the report id, as the client's reports carry it. */
  public static final String KEY_ID = "id";
  private static final ActionHandler[] COMMANDS = {new BindAliasHandler(), new UnbindAliasHandler(),
      new FeedbackCommandHandler(), new SyncCommandHandler()};

  @Override
  public final void prepare()
  {
  }

  @Override
  public final boolean handle(Object message)
  {
    if ((message instanceof FrameTypeTwentySix))
    {
      FrameTypeTwentySix frame = (FrameTypeTwentySix)message;
      if (!frame.hasPayload())
        return true;
      try
      {
        JSONObject json = new JSONObject(frame.payload.toString());
        for (ActionHandler command : COMMANDS)
          command.handle(frame, json);
        String id = json.optString(KEY_ID, null);
        CoreLogger.log(TAG + "answer for report " + id);
        if (id != null)
        {
          long taskId = Long.parseLong(id);
          if (TaskStore.getInstance().findTask(taskId) != null)
            TaskStore.getInstance().removeTask(taskId, true);
        }
      }
      catch (Exception e)
      {
        CoreLogger.log(TAG + "answer unreadable: " + e);
      }
    }
    return true;
  }

  @Override
  public final void finish()
  {
  }

  @Override
  public final boolean isBlocking()
  {
    return false;
  }
}
