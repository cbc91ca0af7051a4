/*
 * Represents the outcome of an operation as one of three shapes: Success wrapping a payload,
 * Loading as one shared marker, and Failure with a fixed set of kinds. Failure kinds come in two
 * forms: data-less kinds, each exposed as a static INSTANCE, and data-carrying kinds whose equals,
 * hashCode and toString are built from their fields in value style. Failure turns any kind into
 * readable text through getTitle and getDetails, which dispatch by comparing with the INSTANCE
 * objects or by testing the runtime type. The base toString also dispatches on Success, Failure or
 * Loading, and throws NoWhenBranchMatchedException for any other subclass. Constructors taking a
 * ConstructorMarker let subclasses call super(null) or super(e, null) to pick an overload.
 */
package app.core;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import kotlin.NoWhenBranchMatchedException;
import util.ConstructorMarker;
import util.Equality;

/**
 * Base of the result hierarchy. Only Success uses the type parameter. Failure and Loading extend
 * the raw type, so one instance such as Loading.INSTANCE can stand in wherever a Result of any
 * payload type is expected.
 */
public abstract class Result<R> {

  /**
   * Successful outcome holding the payload. Equality and hashing depend on data alone and ignore
   * the generic argument, so a Success<String> and a Success<Object> holding equal data compare
   * equal.
   */
  public static final class Success<T> extends Result<T> {

    /**
     * Payload, which may be null. hashCode maps null to 0 and toString prints it as "null".
     */
    public final T data;

    public Success(T data) {
      // Result has only one one-argument constructor, so null resolves to
      // Result(ConstructorMarker), which just forwards to Result().
      super(null);
      this.data = data;
    }

    @Override
    public boolean equals(Object o) {
      if ((this == o)) return true;
      // Accepts any Success whatever its type argument, then leaves the payload comparison to
      // Equality.areEqual.
      if ((o instanceof Result.Success)) {
        Result.Success success = (Result.Success) o;
        return Equality.areEqual(this.data, success.data);
      }
      return false;
    }
    @Override
    public int hashCode() {
      // Uses the payload's own hash, or 0 when data is null, so it agrees with equals on the data
      // field; for example, new Success<>(null).hashCode() is 0.
      int result;
      T value = this.data;
      if (value != null) {
        result = value.hashCode();
      } else {
        result = 0;
      }
      return result;
    }
    @Override
    public String toString() {
      // Overrides Result.toString for this class; new Success<>(3) prints "Success(data=3)".
      return "Success(data=" + this.data + ')';
    }
  }

  /**
   * Base for every error kind. It holds an exception and derives display text. Kinds built from a
   * cause pass (e, null), so exception is that cause. The other kinds pass (null, 1), so exception
   * is a new Exception with no message.
   */
  public abstract static class Failure extends Result {

    /**
     * Set once at construction. Neither getTitle nor getDetails reads it; they use the subclass
     * fields instead.
     */
    public final Exception exception;

    public Failure(Exception exception) {
      super(null);
      this.exception = exception;
    }

    // Default-argument style constructor: bit 0 of the mask selects a fresh Exception.
    public Failure(Exception exception, int mask) {
      // The exception argument is not consulted. With mask 1, which every subclass here passes,
      // the field gets new Exception(); with mask 0 it would be null.
      this((mask & 1) != 0 ? new Exception() : null);
    }

    /**
     * A call of super(e, null) lands here because null cannot bind to the int parameter of the
     * mask overload. This keeps e as exception; the marker itself is ignored.
     */
    public Failure(Exception exception, ConstructorMarker marker) {
      this(exception);
    }

    /**
     * Returns a fixed human-readable title for the receiver's kind, with one branch per kind.
     * Example: new ReportHttpError(404, null).getTitle() returns "Report Http Error".
     */
    public final String getTitle() {
      String title = "";
      // Data-less kinds are checked first, by comparison with their shared INSTANCE; those classes
      // declare no equals of their own.
      if (Equality.areEqual(this, NothingToShow.INSTANCE)) {
        title = "Nothing To Show";
      } else if (Equality.areEqual(this, WrongArguments.INSTANCE)) {
        title = "Wrong Or Bad Arguments";
      } else if (Equality.areEqual(this, WrongParameters.INSTANCE)) {
        title = "Wrong Or Null Parameters";
      } else if (Equality.areEqual(this, EncryptionError.INSTANCE)) {
        title = "Encryption Is Wrong";
      } else if (Equality.areEqual(this, WrongApiKey.INSTANCE)) {
        title = "Wrong Pollfish Api Key";
      } else if (Equality.areEqual(this, ServerError.INSTANCE)) {
        title = "Server Error";
      } else if (Equality.areEqual(this, AdvertisingIdNotFound.INSTANCE)) {
        title = "Advertising Id Not Found";
      } else if (Equality.areEqual(this, GooglePlayServicesNotIncluded.INSTANCE)) {
        title = "Google Play Services Not Included";
      } else if (Equality.areEqual(this, ConnectionError.INSTANCE)) {
        title = "Connection Error";
      } else if (Equality.areEqual(this, ServerTimeout.INSTANCE)) {
        title = "Server Time Out";
      } else if (Equality.areEqual(this, AssetNotFoundInCache.INSTANCE)) {
        title = "Asset Not Found In Cache";
      } else if (Equality.areEqual(this, CacheClearError.INSTANCE)) {
        title = "Cache Clear Error";
      } else if (Equality.areEqual(this, ExecutionInterrupted.INSTANCE)) {
        title = "Execution Interrupted";
      } else if (Equality.areEqual(this, NullPollfishConfiguration.INSTANCE)) {
        title = "Null Pollfish Configuration";
      } else if (Equality.areEqual(this, NullAdInfo.INSTANCE)) {
        title = "Null Ad Info";
      } else if (Equality.areEqual(this, NullContextWeakReference.INSTANCE)) {
        title = "Null Context Weak Reference";
      } else if ((this instanceof AdvertisingIdRetrievalError)) {
        title = "Advertising Id Retrieval Error";
      } else if ((this instanceof OptOutFlagRetrievalError)) {
        title = "Opt-Out flag Retrieval Error";
      } else if ((this instanceof MediationParamsParseError)) {
        title = "Mediation Params Parse Error";
      } else if ((this instanceof WebViewReceivedError)) {
        title = "WebView Received Error";
      } else if ((this instanceof WebViewHttpError)) {
        title = "WebView Http Error";
      } else if ((this instanceof WrongReportErrorUrl)) {
        title = "Wrong Error Report Url";
      } else if ((this instanceof RegisterRequestEncodeError)) {
        title = "Register Request Encode Error";
      } else if ((this instanceof CacheReadError)) {
        title = "Read From Cache Error";
      } else if ((this instanceof CacheWriteError)) {
        title = "Write In Cache Error";
      } else if ((this instanceof RegisterResponseParseError)) {
        title = "Register Response Parse Error";
      } else if ((this instanceof GroupError)) {
        title = "Group Error";
      } else if ((this instanceof UnknownHttpError)) {
        title = "Unknown Http Error";
      } else if ((this instanceof DownloadAssetServerError)) {
        title = "Download Asset Server Error";
      } else if ((this instanceof GooglePlayError)) {
        title = "Google Play Error";
      } else if ((this instanceof WrongSendToServerUrl)) {
        title = "Wrong Send To Server Url";
      } else if ((this instanceof ReportRequestBodyError)) {
        title = "Report Rest Body Error";
      } else if ((this instanceof ReportHttpError)) {
        title = "Report Http Error";
      } else if ((this instanceof EndpointRequestEncodeError)) {
        title = "Endpoint Request Encoding Error";
      } else {
        // WrongRegisterRequestUrl is the last listed kind. A Failure subclass missing from this
        // chain throws NoWhenBranchMatchedException instead of returning the empty default, so a
        // new kind needs its own branch here.
        if (!(this instanceof WrongRegisterRequestUrl)) {
          throw new NoWhenBranchMatchedException();
        }
        title = "Wrong Register Url";
      }
      return title;
    }

    /**
     * Builds a summary from the fields of data-carrying kinds. Data-less kinds fall through every
     * branch and get the empty string, and unlike getTitle nothing throws for an unlisted kind.
     * Example: new CacheWriteError("a.json", null) yields "File: a.json", and with content "x" it
     * yields "File: a.json, Content: x".
     */
    public final String getDetails() {
      String details = "";
      if ((this instanceof DownloadAssetServerError)) {
        details = "Reason: " + ((DownloadAssetServerError) this).reason;
      } else if ((this instanceof GooglePlayError)) {
        details = "Reason: " + ((GooglePlayError) this).reason;
      } else if ((this instanceof WrongSendToServerUrl)) {
        details = "Url: " + ((WrongSendToServerUrl) this).url;
      } else if ((this instanceof GroupError)) {
        // List concatenation uses each element's toString. For [NothingToShow.INSTANCE, new
        // CacheReadError("p")] this gives "Errors: [Error : [\nNothingToShow\n],
        // CacheRead(path=p)]", because the data-less kind prints through Result.toString.
        details = "Errors: " + ((GroupError) this).errors;
      } else if ((this instanceof ReportHttpError)) {
        // The message is appended only when it is non-null: ReportHttpError(500, null) gives
        // "Code: 500", and ReportHttpError(500, "boom") gives "Code: 500, Message: boom".
        String reportPrefix = "Code: " + ((ReportHttpError) this).code;
        String reportSuffix;
        if (((ReportHttpError) this).message != null) {
          reportSuffix = ", Message: " + ((ReportHttpError) this).message;
          if (reportSuffix == null) {
            reportSuffix = "";
          }
        } else {
          reportSuffix = "";
        }
        details = reportPrefix + reportSuffix;
      } else if ((this instanceof UnknownHttpError)) {
        // Same layout as the ReportHttpError branch: the code always appears, and the message only
        // when it is non-null.
        String unknownPrefix = "Code: " + ((UnknownHttpError) this).code;
        String unknownSuffix;
        if (((UnknownHttpError) this).message != null) {
          unknownSuffix = ", Message: " + ((UnknownHttpError) this).message;
          if (unknownSuffix == null) {
            unknownSuffix = "";
          }
        } else {
          unknownSuffix = "";
        }
        details = unknownPrefix + unknownSuffix;
      } else if ((this instanceof ReportRequestBodyError)) {
        details = "Body: " + ((ReportRequestBodyError) this).body;
      } else if ((this instanceof RegisterResponseParseError)) {
        // Concatenation prints cause through its toString, so a null cause or response shows as
        // "null" here instead of failing.
        details = "Exception: " + ((RegisterResponseParseError) this).cause + " Response: " + ((RegisterResponseParseError) this).response;
      } else if ((this instanceof EndpointRequestEncodeError)) {
        details = "Endpoint: " + ((EndpointRequestEncodeError) this).endpoint + ", params: " + ((EndpointRequestEncodeError) this).params;
      } else if ((this instanceof CacheWriteError)) {
        String filePrefix = "File: " + ((CacheWriteError) this).file;
        String contentSuffix;
        if (((CacheWriteError) this).content != null) {
          contentSuffix = ", Content: " + ((CacheWriteError) this).content;
          if (contentSuffix == null) {
            contentSuffix = "";
          }
        } else {
          contentSuffix = "";
        }
        details = filePrefix + contentSuffix;
      } else if ((this instanceof CacheReadError)) {
        details = "Path: " + ((CacheReadError) this).path;
      } else if ((this instanceof RegisterRequestEncodeError)) {
        // This branch and the four below call getMessage on cause, so they expect a non-null
        // cause. The text is only the exception message, which may itself be null and then prints
        // as "null".
        details = "Message: " + ((RegisterRequestEncodeError) this).cause.getMessage();
      } else if ((this instanceof WrongReportErrorUrl)) {
        details = "Message: " + ((WrongReportErrorUrl) this).cause.getMessage();
      } else if ((this instanceof MediationParamsParseError)) {
        details = "Message: " + ((MediationParamsParseError) this).cause.getMessage();
      } else if ((this instanceof OptOutFlagRetrievalError)) {
        details = "Message: " + ((OptOutFlagRetrievalError) this).cause.getMessage();
      } else if ((this instanceof AdvertisingIdRetrievalError)) {
        details = "Message: " + ((AdvertisingIdRetrievalError) this).cause.getMessage();
      } else if ((this instanceof WrongRegisterRequestUrl)) {
        // Same form as the branches above, but labelled "Exception: " instead of "Message: ".
        details = "Exception: " + ((WrongRegisterRequestUrl) this).cause.getMessage();
      } else if ((this instanceof WebViewHttpError)) {
        // Method, headers and url are read from request, so it must be non-null. The text keeps
        // the newlines and indentation of the literal and lists the fields one per line inside
        // brackets.
        String requestPart = "\n                    Request: [\n                        method: " + ((WebViewHttpError) this).request.getMethod() + "\n                        headers: " + ((WebViewHttpError) this).request.getRequestHeaders() + "\n                        url: " + ((WebViewHttpError) this).request.getUrl() + "\n                    ]";
        String responsePart;
        // The response block, with reason phrase, headers and status code, is appended only when a
        // response is present. A null response leaves just the request block.
        if (((WebViewHttpError) this).response != null) {
          responsePart = ", \n                                errorResponse: [\n                                reasonPhrase: " + ((WebViewHttpError) this).response.getReasonPhrase() + "\n                                responseHeaders: " + ((WebViewHttpError) this).response.getResponseHeaders() + "\n                                statusCode: " + ((WebViewHttpError) this).response.getStatusCode() + ", \n                        ]";
          if (responsePart == null) {
            responsePart = "";
          }
        } else {
          responsePart = "";
        }
        details = requestPart + responsePart;
      } else if ((this instanceof WebViewReceivedError)) {
        // Same bracketed layout as the HTTP case, but url is listed before method and headers.
        String receivedRequestPart = "\n                    Request: [\n                        url: " + ((WebViewReceivedError) this).request.getUrl() + "\n                        method: " + ((WebViewReceivedError) this).request.getMethod() + "\n                        headers: " + ((WebViewReceivedError) this).request.getRequestHeaders() + "\n                    ]";
        String errorPart;
        // The error block, with code and description, is added only when the error is non-null.
        if (((WebViewReceivedError) this).error != null) {
          errorPart = ", \n                    Error: [\n                        code: " + ((WebViewReceivedError) this).error.getErrorCode() + "\n                        description: " + ((WebViewReceivedError) this).error.getDescription() + "\n                    ]";
          if (errorPart == null) {
            errorPart = "";
          }
        } else {
          errorPart = "";
        }
        details = receivedRequestPart + errorPart;
      }
      return details;
    }

    /**
     * Data-less kinds, each used through its INSTANCE. getTitle matches them by comparison with
     * that object, getDetails returns "", and their text comes from Result.toString, which prints
     * the simple class name.
     */
    public static final class NothingToShow extends Failure {
      /**
       * Created when the class initializes; getTitle compares against this object.
       */
      public static final NothingToShow INSTANCE = new NothingToShow();
      public NothingToShow() {
        super(null, 1);
      }
    }

    public static final class WrongArguments extends Failure {
      public static final WrongArguments INSTANCE = new WrongArguments();
      public WrongArguments() {
        super(null, 1);
      }
    }

    public static final class WrongParameters extends Failure {
      public static final WrongParameters INSTANCE = new WrongParameters();
      public WrongParameters() {
        super(null, 1);
      }
    }

    public static final class EncryptionError extends Failure {
      public static final EncryptionError INSTANCE = new EncryptionError();
      public EncryptionError() {
        super(null, 1);
      }
    }

    public static final class WrongApiKey extends Failure {
      public static final WrongApiKey INSTANCE = new WrongApiKey();
      public WrongApiKey() {
        super(null, 1);
      }
    }

    public static final class ServerError extends Failure {
      public static final ServerError INSTANCE = new ServerError();
      public ServerError() {
        super(null, 1);
      }
    }

    public static final class AdvertisingIdNotFound extends Failure {
      public static final AdvertisingIdNotFound INSTANCE = new AdvertisingIdNotFound();
      public AdvertisingIdNotFound() {
        super(null, 1);
      }
    }

    public static final class GooglePlayServicesNotIncluded extends Failure {
      public static final GooglePlayServicesNotIncluded INSTANCE = new GooglePlayServicesNotIncluded();
      public GooglePlayServicesNotIncluded() {
        super(null, 1);
      }
    }

    public static final class ConnectionError extends Failure {
      public static final ConnectionError INSTANCE = new ConnectionError();
      public ConnectionError() {
        super(null, 1);
      }
    }

    public static final class ServerTimeout extends Failure {
      public static final ServerTimeout INSTANCE = new ServerTimeout();
      public ServerTimeout() {
        super(null, 1);
      }
    }

    public static final class AssetNotFoundInCache extends Failure {
      public static final AssetNotFoundInCache INSTANCE = new AssetNotFoundInCache();
      public AssetNotFoundInCache() {
        super(null, 1);
      }
    }

    public static final class CacheClearError extends Failure {
      public static final CacheClearError INSTANCE = new CacheClearError();
      public CacheClearError() {
        super(null, 1);
      }
    }

    public static final class ExecutionInterrupted extends Failure {
      public static final ExecutionInterrupted INSTANCE = new ExecutionInterrupted();
      public ExecutionInterrupted() {
        super(null, 1);
      }
    }

    public static final class NullPollfishConfiguration extends Failure {
      public static final NullPollfishConfiguration INSTANCE = new NullPollfishConfiguration();
      public NullPollfishConfiguration() {
        super(null, 1);
      }
    }

    public static final class NullAdInfo extends Failure {
      public static final NullAdInfo INSTANCE = new NullAdInfo();
      public NullAdInfo() {
        super(null, 1);
      }
    }

    public static final class NullContextWeakReference extends Failure {
      public static final NullContextWeakReference INSTANCE = new NullContextWeakReference();
      public NullContextWeakReference() {
        super(null, 1);
      }
    }

    /**
     * Kinds built from an exception keep it twice: in the inherited exception field and in cause.
     * equals, hashCode, toString and getDetails all read cause.
     */
    public static final class AdvertisingIdRetrievalError extends Failure {

      public final Exception cause;
      public AdvertisingIdRetrievalError(Exception e) {
        // The null marker selects the Failure(Exception, ConstructorMarker) overload, so the
        // inherited exception is e and not a fresh Exception.
        super(e, null);
        this.cause = e;
      }
      @Override
      public boolean equals(Object o) {
        if ((this == o)) return true;
        if ((o instanceof AdvertisingIdRetrievalError)) {
          AdvertisingIdRetrievalError error = (AdvertisingIdRetrievalError) o;
          // Two instances are equal only when their causes compare equal under Equality.areEqual,
          // so distinct exception objects usually make distinct failures.
          return Equality.areEqual(this.cause, error.cause);
        }
        return false;
      }
      @Override
      public int hashCode() {
        int result;
        Exception value = this.cause;
        if (value != null) {
          result = value.hashCode();
        } else {
          result = 0;
        }
        return result;
      }
      @Override
      public String toString() {
        return "AdvertisingIdRetrieval(e=" + this.cause + ')';
      }
    }

    public static final class OptOutFlagRetrievalError extends Failure {
      public final Exception cause;
      public OptOutFlagRetrievalError(Exception e) {
        // Same wiring as AdvertisingIdRetrievalError: e becomes both the inherited exception and
        // cause.
        super(e, null);
        this.cause = e;
      }
      @Override
      public boolean equals(Object o) {
        if ((this == o)) return true;
        if ((o instanceof OptOutFlagRetrievalError)) {
          OptOutFlagRetrievalError error = (OptOutFlagRetrievalError) o;
          return Equality.areEqual(cause, error.cause);
        }
        return false;
      }
      @Override
      public int hashCode() {
        return this.cause != null ? this.cause.hashCode() : 0;
      }

      @Override
      public String toString() {
        return "OptOutFlagRetrieval(e=" + cause + ')';
      }
    }

    /**
     * Two-field kinds follow one scheme: equals needs both fields equal, and hashCode is 31 times
     * the first field's hash plus the second field's hash, counting null as 0.
     */
    public static final class MediationParamsParseError extends Failure {
      public final Exception cause;
      public final MediationParams params;
      public MediationParamsParseError(Exception e, MediationParams p) {
        super(e, null);
        this.cause = e;
        this.params = p;
      }

      @Override
      public boolean equals(Object o) {
        if ((this == o)) return true;
        if ((o instanceof MediationParamsParseError)) {
          MediationParamsParseError error = (MediationParamsParseError) o;
          return Equality.areEqual(this.cause, error.cause)
                  && Equality.areEqual(this.params, error.params);
        }
        return false;
      }
      @Override
      public int hashCode() {
        int hash;
        Exception causeValue = this.cause;
        if (causeValue != null) {
          hash = causeValue.hashCode();
        } else {
          hash = 0;
        }
        // Example: with a null cause and null params the result is 0 * 31 + 0 = 0.
        int result = hash * 31;
        MediationParams paramsValue = this.params;
        hash = (paramsValue != null ? paramsValue.hashCode() : 0) + result;
        return hash;
      }

      @Override
      public String toString() {
        return "MediationParamsParse(e=" + cause + ", params=" + params +')';
      }
    }

    /**
     * Holds the WebView request and its error response as given. It passes (null, 1) to Failure,
     * so the inherited exception is a fresh Exception that is unrelated to either field.
     */
    public static final class WebViewHttpError extends Failure {

      public final WebResourceRequest request;
      public final WebResourceResponse response;
      public WebViewHttpError(WebResourceRequest r, WebResourceResponse e) {
        super(null, 1);
        this.request = r;
        this.response = e;
      }

      @Override
      public boolean equals(Object o) {
        if ((this == o)) return true;
        if ((o instanceof Failure.WebViewHttpError)) {
          Failure.WebViewHttpError error = (Failure.WebViewHttpError) o;
          // Both the request and the response must match under Equality.areEqual, so the outcome
          // depends on how these platform objects compare.
          return Equality.areEqual(this.request, error.request)
                  && Equality.areEqual(this.response, error.response);
        }
        return false;
      }
      @Override
      public int hashCode() {
        int hash;
        WebResourceRequest requestValue = this.request;
        if (requestValue != null) {
          hash = requestValue.hashCode();
        } else {
          hash = 0;
        }
        int res = hash * 31;
        WebResourceResponse responseValue = this.response;
        hash = (responseValue != null ? responseValue.hashCode() : 0) + res;
        return hash;
      }

      @Override
      public String toString() {
        return "WebViewHttpError(request=" + this.request + ", error=" + this.response + ')';
      }
    }

    /**
     * Holds a request plus the WebResourceError reported for it. getDetails reads both fields and
     * skips the error block when the error is null.
     */
    public static final class WebViewReceivedError extends Failure {
      public final WebResourceRequest request;
      public final WebResourceError error;
      public WebViewReceivedError(WebResourceRequest r, WebResourceError error) {
        super(null, 1);
        this.request = r;
        this.error = error;
      }

      @Override
      public boolean equals(Object o) {
        if ((this == o)) return true;
        if ((o instanceof Failure.WebViewReceivedError)) {
          Failure.WebViewReceivedError err = (Failure.WebViewReceivedError) o;
          return Equality.areEqual(this.request, err.request)
                  && Equality.areEqual(this.error, err.error);
        }
        return false;
      }
      @Override
      public int hashCode() {
        int hash;
        WebResourceRequest requestValue = this.request;
        if (requestValue != null) {
          hash = requestValue.hashCode();
        } else {
          hash = 0;
        }
        int res = hash * 31;
        WebResourceError errorValue = this.error;
        hash = (errorValue != null ? errorValue.hashCode() : 0) + res;
        return hash;
      }

      @Override
      public String toString() {
        return "WebViewReceivedError(request=" + request + ", error=" + error +')';
      }
    }

    /**
     * Carries the exception raised for the error-report URL. getTitle calls this kind "Wrong Error
     * Report Url", and getDetails shows only the cause's message.
     */
    public static final class WrongReportErrorUrl extends Failure {
      public final Exception cause;

      public WrongReportErrorUrl(Exception e) {
        super(e, null);
        this.cause = e;
      }

      @Override
      public boolean equals(Object o) {
        if ((this == o)) return true;
        if ((o instanceof Failure.WrongReportErrorUrl)) {
          Failure.WrongReportErrorUrl err = (Failure.WrongReportErrorUrl) o;
          return Equality.areEqual(this.cause, err.cause);
        }
        return false;
      }
      @Override
      public int hashCode() {
        return this.cause != null ? this.cause.hashCode() : 0;
      }
      @Override
      public String toString() {
        return "WrongReportErrorUrl(e=" + this.cause + ')';
      }
    }

    /**
     * Carries the exception raised while encoding the register request, through the same cause
     * wiring as the other exception-based kinds.
     */
    public static final class RegisterRequestEncodeError extends Failure {
      public final Exception cause;

      public RegisterRequestEncodeError(Exception e) {
        super(e, null);
        this.cause = e;
      }

      @Override
      public boolean equals(Object o) {
        if ((this == o)) return true;
        if ((o instanceof Failure.RegisterRequestEncodeError)) {
          Failure.RegisterRequestEncodeError err = (Failure.RegisterRequestEncodeError) o;
          return Equality.areEqual(this.cause, err.cause);
        }
        return false;
      }
      @Override
      public int hashCode() {
        return this.cause != null ? this.cause.hashCode() : 0;
      }
      @Override
      public String toString() {
        return "RegisterRequestEncode(e=" + this.cause + ')';
      }
    }


    /**
     * Single-field kinds hash to the field's hash, or 0 when it is null, which matches equals on
     * that one field.
     */
    public static final class CacheReadError extends Failure {
      public final String path;
      public CacheReadError(String p) {
        super(null, 1);
        this.path = p;
      }

      @Override
      public boolean equals(Object o) {
        if ((this == o)) return true;
        if ((o instanceof Failure.CacheReadError)) {
          Failure.CacheReadError err = (Failure.CacheReadError) o;
          return Equality.areEqual(this.path, err.path);
        }
        return false;
      }
      @Override
      public int hashCode() {
        return this.path != null ? this.path.hashCode() : 0;
      }
      @Override
      public String toString() {
        return "CacheRead(path=" + this.path + ')';
      }
    }

    /**
     * file and content may each be null. getDetails always prints file, showing "null" when it is
     * absent, but leaves out content when content is null.
     */
    public static final class CacheWriteError extends Failure {
      public final String file;
      public final String content;
      public CacheWriteError(String f, String c) {
        super(null, 1);
        this.file = f;
        this.content = c;
      }

      @Override
      public boolean equals(Object o) {
        if ((this == o)) return true;
        if ((o instanceof Failure.CacheWriteError)) {
          Failure.CacheWriteError err = (Failure.CacheWriteError) o;
          return Equality.areEqual(this.file, err.file)
                  && Equality.areEqual(this.content, err.content);
        }
        return false;
      }
      @Override
      public int hashCode() {
        // Example: file "a" has hash 97 and content is null, so the result is 97 * 31 + 0 = 3007.
        int res = ((file != null)?file.hashCode():0)*31;
        return ((content != null)?content.hashCode():0) + res;
      }
      @Override
      public String toString() {
        return "CacheWrite(file=" + this.file + ", content=" + this.content + ')';
      }
    }

    /**
     * Keeps the parse exception together with the raw response text, and getDetails prints both.
     */
    public static final class RegisterResponseParseError extends Failure {
      public final Exception cause;
      public final String response;
      public RegisterResponseParseError(Exception e, String r) {
        super(e, null);
        this.cause = e;
        this.response = r;
      }

      @Override
      public boolean equals(Object o) {
        if ((this == o)) return true;
        if ((o instanceof Failure.RegisterResponseParseError)) {
          Failure.RegisterResponseParseError err = (Failure.RegisterResponseParseError) o;
          return Equality.areEqual(this.cause, err.cause)
                  && Equality.areEqual(this.response, err.response);
        }
        return false;
      }
      @Override
      public int hashCode() {
        int res = ((cause != null)?cause.hashCode():0)*31;
        return ((response != null)?response.hashCode():0) + res;
      }
      @Override
      public String toString() {
        return "RegisterResponseParse(e=" + this.cause + ", response=" + this.response + ')';
      }
    }

    /**
     * Bundles several failures into one. The list is stored as given, not copied, so later changes
     * by the caller show through errors, equals, hashCode and getDetails.
     */
    public static final class GroupError extends Failure {
      public final java.util.List<Failure> errors;
      public GroupError(java.util.List<? extends Failure> e) {
        super(null, 1);
        // This unchecked cast only widens the declared element type; no element is checked or
        // copied.
        this.errors = (java.util.List<Failure>)e;
      }

      @Override
      public boolean equals(Object o) {
        if ((this == o)) return true;
        if ((o instanceof Failure.GroupError)) {
          Failure.GroupError err = (Failure.GroupError) o;
          return Equality.areEqual(this.errors, err.errors);
        }
        return false;
      }
      @Override
      public int hashCode() {
        return this.errors != null ? this.errors.hashCode() : 0;
      }
      @Override
      public String toString() {
        return "GroupError(errors=" + this.errors + ')';
      }
    }

    /**
     * endpoint and params are plain strings, printed exactly as given by getDetails and toString.
     */
    public static final class EndpointRequestEncodeError extends Failure {
      public final String endpoint;
      public final String params;
      public EndpointRequestEncodeError(String e, String p) {
        super(null, 1);
        this.endpoint = e;
        this.params = p;
      }

      @Override
      public boolean equals(Object o) {
        if ((this == o)) return true;
        if ((o instanceof Failure.EndpointRequestEncodeError)) {
          Failure.EndpointRequestEncodeError err =
                  (Failure.EndpointRequestEncodeError) o;
          return Equality.areEqual(this.endpoint, err.endpoint)
                  && Equality.areEqual(this.params, err.params);
        }
        return false;
      }
      @Override
      public int hashCode() {
        int res = ((endpoint != null)?endpoint.hashCode():0)*31;
        return ((params != null)?params.hashCode():0) + res;
      }
      @Override
      public String toString() {
        return "EndpointRequestEncode(endpoint=" + this.endpoint + ", params=" + this.params +
                ')';
      }
    }

    /**
     * code is a plain int compared with ==; message may be null.
     */
    public static final class ReportHttpError extends Failure {
      public final int code;
      public final String message;
      public ReportHttpError(int code, String m) {
        super(null, 1);
        this.code = code;
        this.message = m;
      }

      @Override
      public boolean equals(Object o) {
        if ((this == o)) return true;
        if ((o instanceof Failure.ReportHttpError)) {
          Failure.ReportHttpError err = (Failure.ReportHttpError) o;
          return this.code == err.code
                  && Equality.areEqual(this.message, err.message);
        }
        return false;
      }
      @Override
      public int hashCode() {
        // code leads the hash: code 404 with a null message gives 31 * 404 + 0 = 12524. An
        // UnknownHttpError with the same fields hashes the same, but equals still separates the
        // two by instanceof.
        final int res = 31*this.code;
        return res + ((message != null)?message.hashCode():0);
      }
      @Override
      public String toString() {
        return "ReportHttpError(code=" + this.code + ", message=" + this.message + ')';
      }
    }

    public static final class ReportRequestBodyError extends Failure {
      public final String body;
      public ReportRequestBodyError(String b) {
        super(null, 1);
        this.body = b;
      }

      @Override
      public boolean equals(Object o) {
        if ((this == o)) return true;
        if(o instanceof Failure.ReportRequestBodyError) {
          Failure.ReportRequestBodyError err = (Failure.ReportRequestBodyError) o;
          return Equality.areEqual(this.body, err.body);
        }
        return false;
      }
      @Override
      public int hashCode() {
        return this.body != null ? this.body.hashCode() : 0;
      }
      @Override
      public String toString() {
        return "ReportRequestBodyError(body=" + this.body + ')';
      }
    }

    /**
     * Mirrors ReportHttpError field for field. As a separate type, getTitle and getDetails can
     * treat it as its own kind.
     */
    public static final class UnknownHttpError extends Failure {
      public final int code;
      public final String message;
      public UnknownHttpError(int c, String m) {
        super(null, 1);
        this.code = c;
        this.message = m;
      }

      @Override
      public boolean equals(Object o) {
        if ((this == o)) return true;
        if ((o instanceof Failure.UnknownHttpError)) {
          Failure.UnknownHttpError err = (Failure.UnknownHttpError) o;
          return this.code == err.code
                  && Equality.areEqual(this.message, err.message);
        }
        return false;
      }
      @Override
      public int hashCode() {
        final int res = 31*this.code;
        return res + ((message != null)?message.hashCode():0);
      }
      @Override
      public String toString() {
        return "UnknownHttpError(code=" + this.code + ", message=" + this.message + ')';
      }
    }

    /**
     * Holds the reason text. getDetails prints it after "Reason: ", and a null reason shows as
     * "null".
     */
    public static final class DownloadAssetServerError extends Failure {
      public final String reason;
      public DownloadAssetServerError(String r) {
        super(null, 1);
        this.reason = r;
      }

      @Override
      public boolean equals(Object o) {
        if ((this == o)) return true;
        if ((o instanceof Failure.DownloadAssetServerError)) {
          Failure.DownloadAssetServerError err =
                  (Failure.DownloadAssetServerError) o;
          return Equality.areEqual(this.reason, err.reason);
        }
        return false;
      }
      @Override
      public int hashCode() {
        return this.reason != null ? this.reason.hashCode() : 0;
      }
      @Override
      public String toString() {
        return "DownloadAssetServerError(reason=" + this.reason + ')';
      }
    }

    /**
     * Same shape as DownloadAssetServerError. Unlike its siblings, its toString label does not
     * match the class name.
     */
    public static final class GooglePlayError extends Failure {
      public final String reason;
      public GooglePlayError(String r) {
        super(null, 1);
        this.reason = r;
      }

      @Override
      public boolean equals(Object o) {
        if ((this == o)) return true;
        if ((o instanceof Failure.GooglePlayError)) {
          Failure.GooglePlayError err =
                  (Failure.GooglePlayError) o;
          return Equality.areEqual(this.reason, err.reason);
        }
        return false;
      }
      @Override
      public int hashCode() {
        return this.reason != null ? this.reason.hashCode() : 0;
      }
      @Override
      public String toString() {
        return "GoogleServicesError(reason=" + this.reason + ')';
      }
    }

    /**
     * url is the rejected address, kept as a string; getDetails prints it after "Url: ".
     */
    public static final class WrongSendToServerUrl extends Failure {
      public final String url;
      public WrongSendToServerUrl(String u) {
        super(null, 1);
        this.url = u;
      }

      @Override
      public boolean equals(Object o) {
        if ((this == o)) return true;
        if ((o instanceof Failure.WrongSendToServerUrl)) {
          Failure.WrongSendToServerUrl err =
                  (Failure.WrongSendToServerUrl) o;
          return Equality.areEqual(this.url, err.url);
        }
        return false;
      }
      @Override
      public int hashCode() {
        return this.url != null ? this.url.hashCode() : 0;
      }
      @Override
      public String toString() {
        return "WrongSendToServerUrl(url=" + this.url + ')';
      }
    }

    /**
     * Last kind in getTitle's chain. getDetails prefixes its cause's message with "Exception: "
     * rather than "Message: ".
     */
    public static final class WrongRegisterRequestUrl extends Failure {
      public final Exception cause;
      public WrongRegisterRequestUrl(Exception e) {
        super(e, null);
        this.cause = e;
      }

      @Override
      public boolean equals(Object o) {
        if ((this == o)) return true;
        if ((o instanceof Failure.WrongRegisterRequestUrl)) {
          Failure.WrongRegisterRequestUrl err =
                  (Failure.WrongRegisterRequestUrl) o;
          return Equality.areEqual(this.cause, err.cause);
        }
        return false;
      }
      @Override
      public int hashCode() {
        return this.cause != null ? this.cause.hashCode() : 0;
      }
      @Override
      public String toString() {
        return "WrongRegisterRequestUrl(e=" + this.cause + ')';
      }
    }
  }

  /**
   * Marker for work in progress. It carries no data and does not override toString, so it prints
   * through Result.toString.
   */
  public static final class Loading extends Result {
    public static final Loading INSTANCE = new Loading();
    public Loading() {
      super(null);
    }
  }

  /**
   * No-argument base constructor; the ConstructorMarker overload at the end only forwards here.
   */
  public Result() {}


  /**
   * Checks Success, then Failure, then Loading, and throws NoWhenBranchMatchedException for
   * anything else. Subclasses that override toString, such as the data-carrying failures, never
   * reach this method.
   */
  @Override
  public String toString() {
    String title;
    if ((this instanceof Success)) {
      title = "Success : [\n" + ((Result.Success)this).data + "`\n]";
    } else if ((this instanceof Failure)) {
      // Only the simple class name is printed, so NothingToShow.INSTANCE gives "Error :
      // [\nNothingToShow\n]" and no field values appear.
      title = "Error : [\n" + ((Failure)this).getClass().getSimpleName() + "\n]";
    } else {
      // Loading is matched by comparison with its INSTANCE rather than by type, and prints
      // "Loading...".
      if (!Equality.areEqual(this, Loading.INSTANCE)) {
        throw new NoWhenBranchMatchedException();
      }
      title = "Loading...";
    }
    return title;
  }

  /**
   * Subclass calls of super(null) land here, because Result() takes no arguments. The marker is
   * otherwise unused.
   */
  public Result(ConstructorMarker marker) {
    this();
  }
}
