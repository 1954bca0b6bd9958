/*
 * Converts internal SdkStatus values, or thrown exceptions, into public status objects. The
 * Throwable variant first builds an SdkStatus, then hands it to the SdkStatus variant. That
 * variant picks a reason type and code from the status code. Core, backend, plugin and unlisted
 * codes stay SDK_ERROR with a translated SdkError value, while remote and HTTP errors keep their
 * raw codes under their own types.
 */
package com.telmerex.mobile.sdk.mapping;

import com.telmerex.mobile.sdk.model.BackendErrorCode;
import com.telmerex.mobile.sdk.api.types.TelmerexMobileSdkError;
import com.telmerex.mobile.sdk.api.types.TelmerexMobileSdkErrorReason;
import com.telmerex.mobile.sdk.api.types.TelmerexMobileSdkStatus;
import com.telmerex.mobile.sdk.core2.ErrorCode;
import com.telmerex.mobile.sdk.failure.SdkReason;
import com.telmerex.mobile.sdk.failure.SdkStatus;
import com.telmerex.mobile.sdk.failure.SdkStatusException;
import com.telmerex.mobile.sdk.plugin.SdkErrorCode;

/**
 * Helper class to map internal status to outside status.
 */
public class StatusFactory
{
  /**
   * Processes status objects and generates a mobile-Sdk status object.
   * @param error The kind of operation the status belongs to.
   * @param status The internal status to map.
   * @return The generated mobile-Sdk status object.
   */
  public static TelmerexMobileSdkStatus create(TelmerexMobileSdkError error, SdkStatus status)
  {
    // These defaults remain for any path that does not override them, so unknown cases report
    // SDK_ERROR with GENERAL_ERROR.
    TelmerexMobileSdkErrorReason.Type type = TelmerexMobileSdkErrorReason.Type.SDK_ERROR;
    int reasonErrorCode = TelmerexMobileSdkErrorReason.SdkError.GENERAL_ERROR.getValue();
    
    switch(status.getStatus())
    {
      case OK:
        type = TelmerexMobileSdkErrorReason.Type.OK;
        reasonErrorCode = TelmerexMobileSdkErrorReason.SdkError.OK.getValue();
        break;
        
      // Remote and HTTP codes pass through unchanged; ErrorReason then shows them as plain numbers
      // instead of decoding them as SdkError.
      case BACKEND_REMOTE_ERROR:
        type = TelmerexMobileSdkErrorReason.Type.BACKEND_ERROR;
        reasonErrorCode = status.getReason().getCode();
        break;

      case BACKEND_HTTP_ERROR:
        type = TelmerexMobileSdkErrorReason.Type.HTTP_ERROR;
        reasonErrorCode = status.getReason().getCode();
        break;

      case CORE_ERROR:
      {
        // The type stays SDK_ERROR here, so only the code is translated.
        ErrorCode coreErrorCode = ErrorCode.fromCode(status.getReason().getCode());
        switch(coreErrorCode)
        {       
          case WRONG_PARAMETER:
            reasonErrorCode = TelmerexMobileSdkErrorReason.SdkError.WRONG_PARAMETER.getValue();
            break;
          case FILE_CONVERSION_ERROR:
          case FILE_INVALID:
          case GENERAL_ERROR:
          case INVALID_STORAGE_DATA:
          // A core OK inside a CORE_ERROR status is still reported as a general error.
          case OK:
            reasonErrorCode = TelmerexMobileSdkErrorReason.SdkError.GENERAL_ERROR.getValue();
            break;
          case WRONG_FILE_STATE:
            reasonErrorCode = TelmerexMobileSdkErrorReason.SdkError.FILE_IN_WRONG_STATE.getValue();
            break;
          case FILE_NOT_FOUND:
            reasonErrorCode = TelmerexMobileSdkErrorReason.SdkError.FILE_NOT_FOUND.getValue();
            break;
          case SDK_NOT_REGISTERED:
            reasonErrorCode = TelmerexMobileSdkErrorReason.SdkError.SDK_NOT_REGISTERED.getValue();
            break;
          case INTERFACE_NOT_REGISTERED:
            reasonErrorCode = TelmerexMobileSdkErrorReason.SdkError.INTERFACE_NOT_REGISTERED.getValue();
            break;
          case NOT_STARTED:
            reasonErrorCode = TelmerexMobileSdkErrorReason.SdkError.NOT_STARTED.getValue();
            break;
          case LC_MESSAGE_TO_BACKEND_QUEUE_FULL:
            reasonErrorCode = TelmerexMobileSdkErrorReason.SdkError.LC_MESSAGE_QUEUE_FOR_BACKEND_FULL.getValue();
            break;
          // Core codes not listed keep the GENERAL_ERROR default set at the start.
          default:
            break;
        }
        break;
      }
      
      case BACKEND_ERROR:
      {
        // All network, SSL, timeout, pinning and bad-response problems are folded into one
        // communication error.
        BackendErrorCode backendErrorCode = BackendErrorCode.fromCode(status.getReason().getCode());
            
        switch(backendErrorCode)
        {
          case GENERAL_ERROR:
            reasonErrorCode = TelmerexMobileSdkErrorReason.SdkError.GENERAL_ERROR.getValue();
            break;

          case HTTP_NETWORK_PROBLEM:
          case HTTP_SSL_PROBLEM:
          case HTTP_TIMEOUT:
          case HTTP_SSL_PINNING:
          case INVALID_RESPONSE:
            reasonErrorCode = TelmerexMobileSdkErrorReason.SdkError.BACKEND_COMMUNICATION_ERROR.getValue();
            break;

          case INVALID_BACKEND_PARAMETERS:
            reasonErrorCode = TelmerexMobileSdkErrorReason.SdkError.BACKEND_CONFIGURATION_ERROR.getValue();
            break;
              
          case UNKNOWN_OPERATION:
          case OK:
          default:
            reasonErrorCode = TelmerexMobileSdkErrorReason.SdkError.GENERAL_ERROR.getValue();
            break;
        }
            
        break;
      }
          
      // Only three plugin codes have their own public value; the rest become GENERAL_ERROR.
      case PLUGIN_ERROR:
      {
        SdkErrorCode clientPluginErrorCode = SdkErrorCode.fromCode(status.getReason().getCode());
        switch(clientPluginErrorCode)
        {
          case LC_MESSAGE_QUEUE_FULL:
            reasonErrorCode = TelmerexMobileSdkErrorReason.SdkError.LC_MESSAGE_QUEUE_FULL.getValue();
            break;
          case LC_SERVICE0_QUEUE_FULL:
            reasonErrorCode = TelmerexMobileSdkErrorReason.SdkError.PASSWORD_QUEUE_FULL.getValue();
            break;
          case FILE_NOT_FOUND:
            reasonErrorCode = TelmerexMobileSdkErrorReason.SdkError.FILE_NOT_FOUND.getValue();
            break;
          default:
            reasonErrorCode = TelmerexMobileSdkErrorReason.SdkError.GENERAL_ERROR.getValue();
            break;
        }
        break;
      }
      // Status codes with no case, such as the GENERAL_ERROR status built in the Throwable
      // variant, end here.
      default:
        reasonErrorCode = TelmerexMobileSdkErrorReason.SdkError.GENERAL_ERROR.getValue();
        break;
    }
    
    // status.getReason() is used on every path, so the status must carry a reason.
    ErrorReason reason = new ErrorReason(type, reasonErrorCode, status.getReason().getDescription());
    
    return new Status(error, reason);
  }
  
  /**
   * Processes throwable exceptions and generates basic mobile-Sdk error object.
   * @param error The value of which kind of operation has been invoked to retrieve the status.
   * @param throwable The exception that occurred while operating.
   * @return The generated mobile-Sdk status object.
   */
  public static TelmerexMobileSdkStatus create(TelmerexMobileSdkError error, Throwable throwable) {
		SdkStatus sdkStatus = null;
		// An exception that is not an SdkStatusException has no status of its own, so one is built
		// as GENERAL_ERROR.
		if ( (throwable instanceof SdkStatusException) == false) 
		{
		  String description = "GENERAL ERROR";
			if (throwable.getMessage() != null && throwable.getMessage().length() > 0) 
			{
				description = throwable.getMessage();
			}
			// For example, an exception with a null or empty message produces reason code 1 with
			// "GENERAL ERROR". The first method then reports it as SDK_ERROR and GENERAL_ERROR,
			// because its default branch ignores the code 1.
			SdkReason sdkReason = new SdkReason(1, description);
			sdkStatus = new SdkStatus(SdkStatus.StatusCode.GENERAL_ERROR, sdkReason);
		} 
		else 
		{
		  // An SdkStatusException already carries a status, which is mapped as it stands.
		  SdkStatusException sdkStatusException = (SdkStatusException)throwable;
		  sdkStatus = sdkStatusException.getStatus();
		}
		
		return StatusFactory.create(error, sdkStatus);
	}	       
}
